/*
 * JPA entity with per-item score figures for one ItemModeloFichaTecnica: nrInteracoes, reached and
 * possible points, eficiencia and pontuacaoMedia.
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
public class ConfNFTercResAvaItens implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_ITE_MODELO_FICHA_TECNICA")
    private ItemModeloFichaTecnica iteModeloFichaTecnica;
    private Integer nrInteracoes;
    /**
     * The two point totals start at zero, so adding to them on a new instance works; nrInteracoes,
     * eficiencia and pontuacaoMedia start null and throw NullPointerException if unboxed first.
     */
    private Double pontuacaoAlcancada = 0.0;
    private Integer pontuacaoPossivel = 0;
    private Double eficiencia;
    private Double pontuacaoMedia;

    public ConfNFTercResAvaItens() {
    }
}
