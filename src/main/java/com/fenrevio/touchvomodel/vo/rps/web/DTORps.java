package com.fenrevio.touchvomodel.vo.rps.web;

import com.fenrevio.basementortools.model.string.StringToken;
import java.util.List;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTORps {

    private List<StringToken> tokens;

    public static class DTOItemServicoRPSRPS {
    }

    public static class DTOPedidoRps {
    }

    public static class DTOPreRpsTransporte {
    }

    public static class DTORepresentanteContratoComissao {
    }
}
