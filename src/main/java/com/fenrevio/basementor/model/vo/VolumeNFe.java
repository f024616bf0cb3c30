/*
 * JPA entity for one volume of a NotaFiscalPropria. It holds marca, numeroVolume, weights and
 * quantity, an optional Embalagem, and an owned one-way list of LacreVolumeNFe.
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
public class VolumeNFe implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_EMBALAGEM")
    private Embalagem embalagem;
    /**
     * The join column puts the foreign key ID_VOLUME_N_FE_LACRES in the LacreVolumeNFe table.
     * CascadeType.ALL with orphanRemoval deletes the lacres together with the volume, or once they
     * are dropped from the list.
     */
    @OneToMany(cascade = CascadeType.ALL, orphanRemoval = true)
    @JoinColumn(name = "ID_VOLUME_N_FE_LACRES")
    private List<LacreVolumeNFe> lacres = new ArrayList<>();
    private String marca;
    private Long numeroVolume;
    /**
     * These three fields start at zero on a new instance, so totals over fresh volumes do not hit
     * null unboxing. A setter or a null column value can still make them null.
     */
    private Double pesoBruto = 0.0;
    private Double pesoLiquido = 0.0;
    private Integer quantidade = 0;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_NOTA_FISCAL_PROPRIA")
    private NotaFiscalPropria notaFiscalPropria;

    public VolumeNFe() {
    }
}
