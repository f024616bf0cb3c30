package com.fenrevio.basementorclientwebservices.cte.dto;

import com.fenrevio.basementor.model.vo.EventoCTe;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class CTDistribuicaoEvento {

    private EventoCTe eventoCTe;
}
