/*
 * Thrown by PacketStream reads when fewer bytes remain than requested; the message includes that
 * requested count.
 */
package com.jalravo.message;

public class PacketStreamException extends Exception {
   private static final long serialVersionUID = -969116963936600191L;

   public PacketStreamException(int index) {
      super("PacketStreamException: available is less than " + index);
   };
}
