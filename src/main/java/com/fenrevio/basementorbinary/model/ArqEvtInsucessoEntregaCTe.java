package com.fenrevio.basementorbinary.model;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class ArqEvtInsucessoEntregaCTe {

    private String comprovante;
    private Long identificador;
    private Long idEvtInsucessoEntregaCte;

    public ArqEvtInsucessoEntregaCTe() {
    }
}
