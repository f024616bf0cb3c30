/*
 * A Lombok bean for a title's bordero: its identifier, its date, and its portfolio given both as
 * text and as idCarteira.
 */
package com.fenrevio.touchvomodel.vo.titulo.web;

import java.util.Date;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOBorderoTituloRes {

    private String carteira;
    private Date dataBordero;
    private Long idCarteira;
    private Long identificador;

    public DTOBorderoTituloRes() {
    }
}
