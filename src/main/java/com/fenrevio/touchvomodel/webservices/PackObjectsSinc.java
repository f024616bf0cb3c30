/*
 * Lombok bean of five scalar fields, null when built, and a PackObjectsSincChild list that starts
 * empty, so children can be added directly.
 */
package com.fenrevio.touchvomodel.webservices;

import java.util.ArrayList;
import java.util.List;
import lombok.Getter;
import lombok.Setter;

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
