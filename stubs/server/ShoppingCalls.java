// Portal calls (shopping.asmx) of the shopping screens: the item list, placing an order, the order list.

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class ShoppingCalls {

    static void register(Map<String, Call> calls) {
        calls.put("Shopping_Item_List", ShoppingCalls::itemList);
        calls.put("DoShopping", ShoppingCalls::doShopping);
        calls.put("Order_List", ShoppingCalls::orderList);
    }

    static String itemList(Req r) {
        if (State.auth(r) == null) return PortalCalls.notAuthorised();
        Json rows = Json.arr();
        for (State.Item i : State.items) {
            rows.add(Json.obj().put("ItemId", i.id).put("ItemName", i.name).put("Price", State.money(i.price))
                    .put("Image", i.image).put("Description", i.desc));
        }
        return rows.toString();
    }

    /** Checks the item, quantity, stock and balance, then debits the wallet and records the order. */
    static String doShopping(Req r) {
        State.Account a = State.auth(r);
        if (a == null) return PortalCalls.notAuthorised();
        State.Item item = null;
        for (State.Item i : State.items) if (i.id.equals(r.get("ItemId"))) item = i;
        if (item == null) return Json.status("False", "Invalid Item").toString();
        int qty;
        try {
            qty = Integer.parseInt(r.get("Qty"));
        } catch (NumberFormatException e) {
            qty = 0;
        }
        if (qty <= 0) return Json.status("False", "Invalid Quantity").toString();
        if (qty > item.stock) return Json.status("False", "Only " + item.stock + " " + item.name + " in stock").toString();
        long amount = item.price * qty;
        if (amount > a.balance) {
            return Json.status("False", "Insufficient Balance: your balance is Rs " + State.money(a.balance)
                    + ", this order needs Rs " + State.money(amount)).toString();
        }
        State.Order o = new State.Order();
        o.id = State.nextId();
        o.mobile = a.mobile; o.itemId = item.id; o.qty = qty; o.amount = amount;
        o.remark = r.get("Remark"); o.customerMobile = r.get("Customer_MobileNo");
        o.millis = State.post(a, false, amount, "SHOPPING", "Order Id " + o.id + ": " + qty + " x " + item.name, String.valueOf(o.id)).millis;
        item.stock -= qty;
        State.orders.add(o);
        return Json.status("True", "Order placed: " + qty + " x " + item.name + " for Rs " + State.money(amount) + ", Order Id " + o.id).toString();
    }

    /** The account's orders from getFromdate to getTodate, newest first. */
    static String orderList(Req r) {
        State.Account a = State.auth(r);
        if (a == null) return PortalCalls.notAuthorised();
        List<State.Order> list = new ArrayList<>();
        for (State.Order o : State.orders) {
            if (o.mobile.equals(a.mobile) && State.inRange(o.millis, r.get("getFromdate"), r.get("getTodate"))) list.add(0, o);
        }
        Json rows = Json.arr();
        for (State.Order o : list) {
            String name = "";
            for (State.Item i : State.items) if (i.id.equals(o.itemId)) name = i.name;
            rows.add(Json.obj().put("Id", o.id).put("ItemName", name).put("Qty", o.qty).put("Amount", State.money(o.amount))
                    .put("Customer_MobileNo", o.customerMobile).put("Remark", o.remark).put("Status", o.status)
                    .put("OrderDate", State.netDate(o.millis)));
        }
        return rows.toString();
    }
}
