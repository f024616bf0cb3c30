package com.fenrevio.basementorclientwebservices.nfe.model.env.lotefat;

import com.fenrevio.basementor.constants.enums.nfe.sefaz.ConstNFTipoProcessamento;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class NFeLoteFaturamento {

    private String notas;
    private Long identificador;
    private ConstNFTipoProcessamento tipoProcessamento;
    private String versao;

    public NFeLoteFaturamento() {
    }
}
