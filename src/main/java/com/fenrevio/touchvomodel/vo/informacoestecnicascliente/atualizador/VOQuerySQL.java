/*
 * Carries one SQL query with its type, its status and the error message recorded for it.
 */
package com.fenrevio.touchvomodel.vo.informacoestecnicascliente.atualizador;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class VOQuerySQL {

    private String query;
    private String queryErrorMessage;
    private Double queryType;
    private Short status;
}
