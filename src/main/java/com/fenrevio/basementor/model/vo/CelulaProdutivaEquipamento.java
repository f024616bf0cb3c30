package com.fenrevio.basementor.model.vo;

import com.fenrevio.basementor.model.interfaces.InterfaceVO;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import lombok.Getter;
import lombok.Setter;

/**
 * Persists the link between a CelulaProdutiva and an Equipamento, with its own ativo flag and a
 * Short flag named naoPermitirMultiplaVinculacao. toString names the linked equipment.
 */
@Entity
@Getter
@Setter
public class CelulaProdutivaEquipamento implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    private Short ativo;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_EQUIPAMENTO")
    private Equipamento equipamento;
    /**
     * Owning side of CelulaProdutiva.equipamentos, so this field must be set for the link to be
     * saved under its cell.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CELULA_PRODUTIVA")
    private CelulaProdutiva celulaProdutiva;
    /**
     * The column name is fixed here, so renaming the field keeps the
     * NAO_PERMITIR_MULTIPLA_VINCULACA mapping.
     */
    @Column(name = "NAO_PERMITIR_MULTIPLA_VINCULACA")
    private Short naoPermitirMultiplaVinculacao;

    /**
     * The equipment's name, as the route labels show it.
     */
    @Override
    public String toString() {
        // Falls back to the identifier when no equipment is set. For example, a null equipamento
        // with identificador 7 gives "7", and with both null it gives "null". Reading getNome on a
        // lazy reference may load the equipment row.
        return equipamento != null ? equipamento.getNome() : String.valueOf(identificador);
    }
}
