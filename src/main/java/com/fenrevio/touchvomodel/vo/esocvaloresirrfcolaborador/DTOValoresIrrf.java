package com.fenrevio.touchvomodel.vo.esocvaloresirrfcolaborador;

import com.fenrevio.basementor.model.vo.CodigoReceita;
import lombok.Getter;
import lombok.Setter;
import java.util.List;
import java.util.ArrayList;

@Getter
@Setter
public class DTOValoresIrrf {

    private List<DTOItensValoresIrrf> itens = new ArrayList<>();
    private String colaborador;
    private String evento;
    private Double total;

    public DTOValoresIrrf() {
    }

    @Getter
    @Setter
    public static class DTOItensValoresIrrf {

        private CodigoReceita codigoReceita;
        private Long idColaborador;
        private String tipoValor;
        private Double valorDescontado;

        public DTOItensValoresIrrf() {
        }
    }
}
