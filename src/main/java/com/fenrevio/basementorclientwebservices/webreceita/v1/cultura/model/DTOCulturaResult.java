package com.fenrevio.basementorclientwebservices.webreceita.v1.cultura.model;

import java.util.List;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOCulturaResult {

    private List<Object> cultura;
    private Short status;
}
