/*
 * Holds a settings record with Lombok accessors and one List of a static nested DTO. The list is
 * null until set, and its setter keeps the caller's reference. No field is validated or derived.
 */
package com.fenrevio.touchvomodel.vo.opcoesfaturamentotransporte;

import java.util.Date;
import java.util.List;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOOpcoesFaturamentoTransp {

    private Long identificador;
    private String abatVrPercCompFrete;
    private String codAtmAverbacao;
    private String criarProdPredCteAuto;
    private Long empresaIdentificador;
    private Short informarDadosReformaTributaria;
    /**
     * Elements are DTOOpcoesFatTranspAutDownXML; this is null rather than empty when never set.
     */
    private List<DTOOpcoesFaturamentoTransp.DTOOpcoesFatTranspAutDownXML> opcoesFatDownloadXMLCTe;
    private Long opcoesRelacTransporteIdentificador;
    /**
     * A plain String field with an ordinary Lombok getter and setter; this class does nothing
     * further with it.
     */
    private String senhaAverbacao;
    private Short tipoAmbiente;
    private String usuarioAverbacao;
    private String validarGeracaoTituloCte;
    private Date dataCadastro;
    private String rntrc;

    /**
     * Element type for opcoesFatDownloadXMLCTe; cnpjCPF is a free String with no format check
     * here.
     */
    @Getter
    @Setter
    public static class DTOOpcoesFatTranspAutDownXML {

        private Long identificador;
        private String cnpjCPF;
        private Long opcoesFaturamentoTransporteIdentificador;
    }
}
