package com.fenrevio.basementorvalidator.entities;

import com.fenrevio.basementormessages.MessagesBaseMentor;

import lombok.Getter;

/**
 * Message codes that validators record. A code names the message key, optionally the field it
 * refers to (so an importer can point at the column) and the values that fill the message.
 */
public class ValidMessages {

    private ValidMessages() {
    }

    /**
     * Text of the message for the given code, with its placeholders filled from params.
     */
    public static String getMessage(Code code) {
        return MessagesBaseMentor.getMsg(code.getCode(), code.getParams());
    }

    @Getter
    public static class Code {

        private final String code;
        private final String fieldName;
        private final Object[] params;

        /**
         * A message about the record as a whole. The params fill the message placeholders in
         * order.
         */
        public Code(String code, Object... params) {
            this(code, null, params);
        }

        /**
         * A message about one field of the record; fieldName is the property name.
         */
        public Code(String code, String fieldName, Object[] params) {
            this.code = code == null ? null : code.trim();
            this.fieldName = fieldName;
            this.params = params == null ? new Object[0] : params;
        }

        @Override
        public String toString() {
            return code;
        }
    }
}
