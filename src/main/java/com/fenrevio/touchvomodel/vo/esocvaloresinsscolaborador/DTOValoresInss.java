package com.fenrevio.touchvomodel.vo.esocvaloresinsscolaborador;

import com.fenrevio.basementor.model.vo.CodigoReceita;
import lombok.Getter;
import lombok.Setter;
import java.util.List;
import java.util.ArrayList;

@Getter
@Setter
public class DTOValoresInss {

    private List<DTOItensValoresInss> itens = new ArrayList<>();
    private String colaborador;
    private Long idColaborador;
    private String tipoEvento;
    private Double vlrCalcEsocial;
    private Double vlrEnviado;
    private Double vlrFolha;

    public DTOValoresInss() {
    }

    @Getter
    @Setter
    public static class DTOItensValoresInss {

        private CodigoReceita codigoReceita;
        private Long idColaborador;
        private String tipoFolha;
        private String tipoValor;
        private Double valor;

        public DTOItensValoresInss() {
        }
    }
}
