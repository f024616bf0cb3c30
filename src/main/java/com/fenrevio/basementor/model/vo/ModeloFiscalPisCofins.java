/*
 * Maps the PIS and COFINS settings of a fiscal model. These are normal and ST rates, calculation
 * values, base-composition values, minimum amounts and rate types. It has lazy links to incidence,
 * credit base nature and an F100 model. The class holds no calculation logic.
 */
package com.fenrevio.basementor.model.vo;

import com.fenrevio.basementor.model.interfaces.InterfaceVO;
import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class ModeloFiscalPisCofins implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    private Short abaterValorIcms;
    /**
     * These are boxed Doubles, so a missing rate reads as null, not 0.0.
     */
    private Double aliquotaCofins;
    private Double aliquotaCofinsSt;
    private Double aliquotaPis;
    private Double aliquotaPisSt;
    // Whether each contribution is calculated: 1 yes, 0 no (EnumConstTipoCalcPisCofins).
    private Short calcularCofinsNormal;
    private Short calcularCofinsSt;
    private Short calcularPisNormal;
    private Short calcularPisSt;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_INCIDENCIA_PIS_COFINS")
    private IncidenciaPisCofins incidenciaPisCofins;
    private Short incluiDesconto;
    private Short incluiDespAcess;
    private Short incluiFrete;
    private Short incluiSeguro;
    private Short incluirIcmsDesonerado;
    private Short incluirIcmsSemAproveitamento;
    private Short incluirIpiObservacao;
    /**
     * Cascade ALL on a many-to-one means that persisting, merging or removing this model applies
     * the same operation to the linked F100 record. Deleting this model therefore deletes that
     * F100 row too, even if something else still points at it.
     */
    @ManyToOne(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
    @JoinColumn(name = "ID_MODELO_PIS_COFINSF100")
    private ModeloPisCofinsF100 modeloPisCofinsF100;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_NATUREZA_BC_CREDITO")
    private NaturezaBCCredito naturezaBCCredito;
    private Short tipoAliquotaPisCofins;
    private Short tipoAliquotaPisCofinsSt;
    /**
     * A null minimum means no value is stored, which is different from a stored zero.
     */
    private Double valorMinimoCofins;
    private Double valorMinimoPis;
}
