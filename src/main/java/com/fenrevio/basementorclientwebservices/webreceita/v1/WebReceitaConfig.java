package com.fenrevio.basementorclientwebservices.webreceita.v1;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class WebReceitaConfig {

    private String codEmpresa;
    private Integer numeroNfe;
    private String versao;

    public WebReceitaConfig(String texto, String texto2, String texto3, String texto4, String texto5, String texto6) {
        // DRAFT-BODY
    }

    public WebReceitaConfig(String texto, String texto2, String texto3, String texto4, String texto5, String texto6, String texto7, String texto8) {
        // DRAFT-BODY
    }

    public WebReceitaConfig() {
    }
}
