// One call of the stand-in server, registered by name in StandInServer's dispatcher.

/** One call of the portal or the plan service: the reply text for a request. */
interface Call {
    String answer(Req r);
}
