/*
 * Persistent line of a DetalhamentoImpostos summary recording a valor tied to a beneficiary Pessoa
 * and a TipoCalculoEvento.
 */
package com.fenrevio.basementor.model.vo;

import com.fenrevio.basementor.model.interfaces.InterfaceVO;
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
public class DetalhamentoImpostosRepasses implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_BENEFICIARIO_REPASSE")
    private Pessoa beneficiarioRepasse;
    /**
     * Owning side of DetalhamentoImpostos.repassesTerceiros, so this field alone decides which
     * summary the row belongs to.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_DETALHAMENTO_IMPOSTOS")
    private DetalhamentoImpostos detalhamentoImpostos;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_TIPO_CALCULO")
    private TipoCalculoEvento tipoCalculo;
    /**
     * Nullable Double; no sign or range check is made here.
     */
    private Double valor;

    public DetalhamentoImpostosRepasses() {
    }
}
