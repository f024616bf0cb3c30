/*
 * Maps an RPS model with rates, minimum values, reductions, and Short type and discount settings
 * for CSLL, COFINS, INSS, IRRF, ISS, PIS and "outros". It has lazy references to CNAE, PIS/COFINS
 * incidence, operation indicator, a CBS/IBS model, operation nature, dynamic observation, REINF
 * service type and RPS type. It owns four child lists, for person categories, cities, companies
 * and services, which are saved and deleted with it.
 */
package com.fenrevio.basementor.model.vo;

import com.fenrevio.basementor.model.interfaces.InterfaceVO;
import java.util.ArrayList;
import java.util.List;
import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class ModeloRPS implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    /**
     * These are boxed Doubles, so each one is null when its column is empty.
     */
    private Double aliquotaCSLL;
    private Double aliquotaCofins;
    private Double aliquotaINSS;
    private Double aliquotaIRRF;
    private Double aliquotaISS;
    private Double aliquotaOutros;
    private Double aliquotaPis;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CNAE")
    private CNAE cnae;
    private String codigoTributacaoServ;
    private String contabilizar;
    /**
     * This field is declared as a Double, so it is read and written as a floating-point value.
     */
    private Double entradaSaida;
    private Short gerarFinanceiro;
    private Short gerarLancAdicPisCofinsST;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_INCIDENCIA_PIS_COFINS")
    private IncidenciaPisCofins incidenciaPisCofins;
    private Short incidirDescCSLL;
    private Short incidirDescCofins;
    private Short incidirDescIR;
    private Short incidirDescISS;
    private Short incidirDescInss;
    private Short incidirDescOutros;
    private Short incidirDescPis;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_INDICADOR_OPERACAO_SERVICO")
    private IndicadorOperacaoServico indicadorOperacaoServico;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_MODELO_FISCAL_CBS_IBS")
    private ModeloFiscalCbsIbs modeloFiscalCbsIbs;
    /**
     * Each child list is the inverse side of the child's modeloRps field, so any child added here
     * needs that field set or no foreign key is written. Cascade ALL saves and deletes children
     * with the model, and orphanRemoval deletes any child removed from a list.
     */
    @OneToMany(mappedBy = "modeloRps", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<ModeloRpsCategoriaPessoa> modeloRpsCategoriaPessoa = new ArrayList<>();
    @OneToMany(mappedBy = "modeloRps", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<ModeloRpsCidade> modeloRpsCidade = new ArrayList<>();
    @OneToMany(mappedBy = "modeloRps", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<ModeloRpsEmpresa> modeloRpsEmpresas = new ArrayList<>();
    @OneToMany(mappedBy = "modeloRps", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<ModeloRpsServico> modeloRpsServico = new ArrayList<>();
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_NATUREZA_OPERACAO_RPS")
    private NaturezaOperacaoRps naturezaOperacaoRps;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_OBSERVACAO_DINAMICA")
    private ObjectObsDinamica observacaoDinamica;
    private Double percRedCSLL;
    private Double percRedInss;
    private Double percRedIss;
    /**
     * This reference cascades persist, merge, refresh and detach but not remove. Saving the model
     * also saves a new service type, but deleting the model leaves the service type row in place.
     */
    @ManyToOne(fetch = FetchType.LAZY, cascade = {CascadeType.PERSIST, CascadeType.MERGE, CascadeType.REFRESH, CascadeType.DETACH})
    @JoinColumn(name = "ID_REINF_TIPO_SERVICO")
    private ReinfTipoServico reinfTipoServico;
    private String serie;
    private Short tipoCofins;
    private Short tipoContSoc;
    private Short tipoINSS;
    private Short tipoIRRF;
    private Short tipoIss;
    private Short tipoOutros;
    private Short tipoPis;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_TIPO_RPS")
    private TipoRps tipoRps;
    /**
     * Like the rates, these minimums are boxed Doubles that may be null.
     */
    private Double valorMinimoCSLL;
    private Double valorMinimoCofins;
    private Double valorMinimoIR;
    private Double valorMinimoISS;
    private Double valorMinimoInss;
    private Double valorMinimoOutros;
    private Double valorMinimoPis;

    /**
     * The RPS model's number (its identifier), as the texts that name it show it; it carries no
     * other name.
     */
    @Override
    public String toString() {
        // Before persistence the identifier is null, so this returns the text "null"; with
        // identifier 42 it returns "42".
        return String.valueOf(identificador);
    }
}
