/*
 * Carries an entidade String and a Long idEntidade, nothing more.
 */
package com.fenrevio.touchvomodel.vo.arquivamentodoc.web;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOGrupoArquivamentoDocRequest {

    private String entidade;
    private Long idEntidade;
}
