/*
 * JPA entity for one box of a separation. It holds the packaging, the weight and volume capacity,
 * the weight and volume used, the item count, the box number and the grade lines conferred into
 * it. CompTotaisItemGradesAdp.getTotaisGrades sums those lines per grade.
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
public class WmsSeparacaoPedidoEmb implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    private Double capacidadePeso;
    private Double capacidadeVolume;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_EMBALAGEM")
    private Embalagem embalagem;
    /**
     * Linked through WmsSeparacaoPedidoGrConf.separacaoPedidoEmb. A line removed from this list is
     * deleted.
     */
    @OneToMany(mappedBy = "separacaoPedidoEmb", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<WmsSeparacaoPedidoGrConf> gradesConf = new ArrayList<>();
    private Double pesoUtilizado;
    /**
     * Starts at 0.0 instead of null, so code can add to a new box's count directly.
     */
    private Double quantidadeItens = 0.0;
    private Double volumeUtilizado;
    private Long numeroCaixa;
    private Double percVolumeUtilizado;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_SEPARACAO_PEDIDO")
    private WmsSeparacaoPedido separacaoPedido;

    public WmsSeparacaoPedidoEmb() {
    }
}
