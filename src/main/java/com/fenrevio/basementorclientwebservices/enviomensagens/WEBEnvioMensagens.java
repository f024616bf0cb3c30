package com.fenrevio.basementorclientwebservices.enviomensagens;

import com.fenrevio.basementorclientwebservices.enviomensagens.model.WebEnvMensagem;
import java.util.List;
import lombok.Getter;
import lombok.Setter;

public class WEBEnvioMensagens {

    public void enviarMensagens(WEBEnvioMensagens.Config config, List<WebEnvMensagem> list) {
        // DRAFT-BODY
    }

    @Getter
    @Setter
    public static class Config {

        private String pass;
        private Object provider;
        private String token;
        private String tokenIdTemplate;
        private String user;

        public Config() {
        }
    }
}
