package com.fenrevio.touchvomodel.vo.nfce.v14;

import java.util.List;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTONFCeV14 {

    private Long empresaIdentificador;
    private List<DTONFCeItemV14> itens;
    private Long modeloDocFiscalIdentificador;
    private Long numero;
    private String serialForSinc;
    private String serie;
    private StringBuilder xml;
    private StringBuilder xmlAutorizacao;
}
