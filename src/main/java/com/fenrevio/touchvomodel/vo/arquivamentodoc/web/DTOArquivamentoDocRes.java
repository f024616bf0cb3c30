/*
 * Same fields as DTOArquivamentoDoc plus itensDoc, copied rather than inherited, so a field added
 * to one class must be added to the other by hand.
 */
package com.fenrevio.touchvomodel.vo.arquivamentodoc.web;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOArquivamentoDocRes {

    private Long identificador;
    private Date dataCadastro;
    private Long empresaIdentificador;
    private Long tipoArquivamentoDocIdentificador;
    private String descricao;
    private Long idRegistro;
    private Long nodoIdentificador;
    private String voClass;
    private List<Long> itensDoc = new ArrayList<>();
}
