package com.fenrevio.basementorservice.dao.impl.searchentities;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DaoEvtApropCredBensServicosImpl {

    private String entityManager;
}
