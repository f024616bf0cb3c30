package com.fenrevio.basementorclientwebservices.tray;

import com.fenrevio.basementorclientwebservices.tray.model.token.DTOTrayRequestToken;
import com.fenrevio.basementorclientwebservices.tray.model.token.TrayToken;
import lombok.Getter;
import lombok.Setter;

public class WebTrayEcommerce {

    public WebTrayEcommerce() {
    }

    public TrayToken requestToken(WebTrayEcommerce.Parametros parametros, DTOTrayRequestToken dTOTrayRequestToken) {
        // DRAFT-BODY
        return null;
    }

    @Getter
    @Setter
    public static class Parametros {

        private String codigo;

        public Parametros(String texto, String texto2, Long longValue, Long longValue2) {
            // DRAFT-BODY
        }

        public Parametros() {
        }
    }
}
