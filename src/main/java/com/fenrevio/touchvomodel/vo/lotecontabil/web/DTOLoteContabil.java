package com.fenrevio.touchvomodel.vo.lotecontabil.web;

import java.util.List;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOLoteContabil {

    private List<Object> lancamentos;

    public static class DTOLancamento {
    }
}
