package com.fenrevio.basementorbinary.model;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class ArqEvtInsucessoEntregaNFe {

    private String comprovante;
    private Long identificador;
    private Long idEvtInsucessoEntregaNFe;

    public ArqEvtInsucessoEntregaNFe() {
    }
}
