package com.fenrevio.touchvomodel.vo.rps.web;

import com.fenrevio.basementortools.model.string.StringToken;
import java.util.Date;
import java.util.List;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTORps {

    private List<StringToken> tokens;

    @Getter
    @Setter
    public static class DTOItemServicoRPSRPS {

        private Long identificador;
        private Short incidirCSLL;
        private Short incidirCofins;
        private Short incidirIR;
        private Short incidirISS;
        private Short incidirInss;
        private Short incidirOutros;
        private Short incidirPis;
        private Long itemServicoRPSIdentificador;
        private Double quantidade;
        private Double valor;
        private Long rpsIdentificador;
    }

    @Getter
    @Setter
    public static class DTOPedidoRps {

        private Long identificador;
        private Long pedidoIdentificador;
        private Long rpsIdentificador;
    }

    @Getter
    @Setter
    public static class DTOPreRpsTransporte {

        private Long identificador;
        private Double valorFrete;
        private Long rpsIdentificador;
        private Date dataEmissao;
        private Long unidadeTomPrestRPSIdentificador;
    }

    @Getter
    @Setter
    public static class DTORepresentanteContratoComissao {

        private Long identificador;
        private Long contratoLocacaoIdentificador;
        private Double percentualComissao;
        private Long representanteIdentificador;
        private Long RPSIdentificador;
    }
}
