package com.fenrevio.touchvomodel.vo.cultura;

import java.util.Date;
import lombok.Getter;
import lombok.Setter;

/**
 * A crop (Cultura) as the prescription and synchronisation screens show it and send it back to be
 * saved: every stored field, so that saving it keeps the sync code and provider.
 */
@Getter
@Setter
public class DTOCultura {

    private Long identificador;
    private String codSincronizacao;
    private String codigoSiagro1;
    private Long id;
    private String nome;
    private String nomeCientifico;
    private Short codProvServicoRec;
    private Date dataCadastro;
    private Short ativo;
}
