package com.fenrevio.touchvomodel.vo.pragaalvo.web;

import java.util.Date;
import lombok.Getter;
import lombok.Setter;

/**
 * A target pest (PragaAlvo) as the prescription and synchronisation screens show it and send it
 * back to be saved: every stored field, so that saving it keeps the sync code and provider.
 */
@Getter
@Setter
public class DTOPragaAlvo {

    private Long identificador;
    private String codSincronizacao;
    private String nome;
    private Short codProvServicoRec;
    private Date dataCadastro;
    private String nomeCientifico;
    private Short ativo;
}
