package com.fenrevio.touchvomodel.webservices;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class PackObjectsSinc {

    private String children;
    private Long idObjectMentor;
    private Long idObjectMobile;
    private String observacao;
    private String serialObjetoOrigem;
    private Short status;

    public PackObjectsSinc() {
    }
}
