// Wallet calls (Recharge.asmx) of the load money, own UPI id, dynamic QR, UPI ATM and send money screens.
// The dynamic QR is a real QR code (com.google.zxing:core, put on the class path by run.sh), served as a PNG
// under /Admin at the path the reply gives.

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Map;

final class WalletCalls {

    static void register(Map<String, Call> calls) {
        calls.put("GetPayment_Gateway_List", WalletCalls::gatewayList);
        calls.put("Load_Balance", WalletCalls::loadBalance);
        calls.put("Load_Balance_Android", WalletCalls::loadBalance);
        calls.put("GetList_Of_YesBankUPI_ID", WalletCalls::upiIds);
        calls.put("YesBank_Add_UPI_Id", WalletCalls::addUpiId);
        calls.put("YesBank_Delete_UPI_Id", WalletCalls::deleteUpiId);
        calls.put("Generate_UPI_QrCode", WalletCalls::upiQrCode);
        calls.put("Peer_To_Peer", WalletCalls::peerToPeer);
    }

    /** Every gateway of the seed, active or not (the app lists those with IsActive 1). */
    static String gatewayList(Req r) {
        Json rows = Json.arr();
        for (State.Gateway g : State.gateways) {
            rows.add(Json.obj().put("PaymentMode", g.mode).put("Payment_Type", g.type).put("Url", g.url)
                    .put("Payment_Gateway_Id", g.id).put("Flat", g.flat).put("Perc", g.perc).put("Surc", g.surc)
                    .put("Comm", g.comm).put("ValueAmount", g.value).put("IsActive", g.active).put("Upi_Id", g.upiId));
        }
        return rows.toString();
    }

    /**
     * Records a PENDING load request for the account. Load_Balance carries the amount the user paid;
     * Load_Balance_Android (a UPI app's result) carries only the transaction id, its amount is known once
     * the payment is verified. A transaction id the server already holds is refused.
     */
    static String loadBalance(Req r) {
        State.Account a = State.auth(r);
        if (a == null) return PortalCalls.notAuthorised();
        String txnId = r.get("TransId");
        if (txnId.isEmpty()) return Json.status("False", "Invalid Transaction Id").toString();
        boolean withAmount = r.call.equals("Load_Balance");
        long amount = withAmount ? State.paise(r.get("Amount")) : 0;
        if (withAmount && amount <= 0) return Json.status("False", "Invalid Amount").toString();
        for (State.LoadRequest x : State.loadRequests) {
            if (x.txnId.equalsIgnoreCase(txnId)) return Json.status("False", "Transaction Id " + txnId + " is already submitted").toString();
        }
        State.LoadRequest x = new State.LoadRequest();
        x.id = State.nextId();
        x.mobile = a.mobile; x.paymentMode = r.get("PaymentMode"); x.paymentType = r.get("PaymentType");
        x.txnId = txnId; x.amount = amount; x.millis = System.currentTimeMillis();
        State.loadRequests.add(x);
        return Json.status("True", "Load request " + x.id + (withAmount ? " of Rs " + State.money(amount) : "")
                + " for Transaction Id " + txnId + " submitted, status PENDING").toString();
    }

    static String upiIds(Req r) {
        State.Account a = State.auth(r);
        if (a == null) return PortalCalls.notAuthorised();
        Json rows = Json.arr();
        for (State.UpiId u : State.upiIds) {
            if (u.mobile.equals(a.mobile)) rows.add(Json.obj().put("DataId", u.id).put("Bank_Upi_Id", u.vpa).put("CreatedDate", State.netDate(u.millis)));
        }
        return rows.toString();
    }

    /** Adds a UPI id to the account; one the server already holds, for any account, is refused. */
    static String addUpiId(Req r) {
        State.Account a = State.auth(r);
        if (a == null) return PortalCalls.notAuthorised();
        String vpa = r.get("Bank_Upi_Id").toLowerCase();
        for (State.UpiId u : State.upiIds) {
            if (u.vpa.equals(vpa)) return Json.status("False", "UPI Id " + vpa + " is already added").toString();
        }
        State.UpiId u = new State.UpiId();
        u.id = State.nextId(); u.mobile = a.mobile; u.vpa = vpa; u.millis = System.currentTimeMillis();
        State.upiIds.add(u);
        return Json.status("True", "UPI Id " + vpa + " added").toString();
    }

    /** Deletes the account's UPI id with this DataId and Bank_Upi_Id. */
    static String deleteUpiId(Req r) {
        State.Account a = State.auth(r);
        if (a == null) return PortalCalls.notAuthorised();
        for (State.UpiId u : State.upiIds) {
            if (u.mobile.equals(a.mobile) && String.valueOf(u.id).equals(r.get("DataId")) && u.vpa.equalsIgnoreCase(r.get("Bank_Upi_Id"))) {
                State.upiIds.remove(u);
                return Json.status("True", "UPI Id " + u.vpa + " deleted").toString();
            }
        }
        return Json.status("False", "No such UPI Id").toString();
    }

    /** A QR image of the UPI payment of Amount to the dynamic-QR gateway's VPA; Data.QrCode is its path under /Admin. */
    static String upiQrCode(Req r) {
        State.Account a = State.auth(r);
        if (a == null) return PortalCalls.notAuthorised();
        long amount = State.paise(r.get("Amount"));
        if (amount <= 0) return Json.status("False", "Invalid Amount").toString();
        State.Gateway g = null;
        for (State.Gateway x : State.gateways) if (x.mode.equalsIgnoreCase("UpiWithVPA") && x.active.equals("1")) g = x;
        if (g == null) return Json.status("False", "Dynamic QR is not available").toString();
        String ref = a.mobile + State.nextId();
        String uri = "upi://pay?pa=" + g.upiId + "&pn=" + a.mobile + "&mc=0000&tr=" + ref + "&tn=" + ref + "&am=" + State.money(amount) + "&cu=INR";
        String path = "/Files/upiqr_" + ref + ".png";
        StandInServer.IMAGES.put("/Admin" + path, qrPng(uri));
        System.out.println("QR " + path + " " + uri);
        return Json.status("True", "Scan and pay Rs " + State.money(amount) + " to " + g.upiId + ", Ref " + ref)
                .put("Data", Json.obj().put("QrCode", path)).toString();
    }

    private static byte[] qrPng(String text) {
        try {
            BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
            BufferedImage img = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < m.getWidth(); x++) {
                for (int y = 0; y < m.getHeight(); y++) img.setRGB(x, y, m.get(x, y) ? 0x000000 : 0xFFFFFF);
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            return out.toByteArray();
        } catch (WriterException | IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Moves Amount from the account's wallet to TransferTo's, a TRANSFER ledger line on each side. */
    static String peerToPeer(Req r) {
        State.Account a = State.auth(r);
        if (a == null) return PortalCalls.notAuthorised();
        State.Account to = State.accounts.get(r.get("TransferTo"));
        if (to == null || to == a) return Json.status("False", "Invalid Transfer Mobile No " + r.get("TransferTo")).toString();
        long amount = State.paise(r.get("Amount"));
        if (amount <= 0) return Json.status("False", "Invalid Amount").toString();
        if (amount > a.balance) return Json.status("False", "Insufficient Balance: your balance is Rs " + State.money(a.balance)).toString();
        State.post(a, false, amount, "TRANSFER", "Transfer to " + to.mobile, to.mobile);
        State.post(to, true, amount, "TRANSFER", "Transfer from " + a.mobile, a.mobile);
        return Json.status("True", "Rs " + State.money(amount) + " transferred to " + to.mobile + " (" + to.name + ")").toString();
    }
}
