package com.fenrevio.touchvomodel.vo.lotecontabil.web;

import java.util.ArrayList;
import java.util.List;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOLoteContabil {

    private List<DTOLancamento> lancamentos = new ArrayList<>();

    public static class DTOLancamento {
    }
}
