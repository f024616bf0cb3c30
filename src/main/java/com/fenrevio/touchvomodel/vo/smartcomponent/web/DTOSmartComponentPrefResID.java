package com.fenrevio.touchvomodel.vo.smartcomponent.web;

import com.fenrevio.basementor.model.vo.SmartComponent;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOSmartComponentPrefResID {

    private String descricao;
    private Long identificador;
}
