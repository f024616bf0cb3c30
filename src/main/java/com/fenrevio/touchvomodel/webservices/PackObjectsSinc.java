package com.fenrevio.touchvomodel.webservices;

import lombok.Getter;
import lombok.Setter;
import java.util.List;
import java.util.ArrayList;
import com.fenrevio.touchvomodel.webservices.PackObjectsSincChild;

@Getter
@Setter
public class PackObjectsSinc {

    private List<PackObjectsSincChild> children = new ArrayList<>();
    private Long idObjectMentor;
    private Long idObjectMobile;
    private String observacao;
    private String serialObjetoOrigem;
    private Short status;

    public PackObjectsSinc() {
    }
}
