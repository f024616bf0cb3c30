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
public class ItemPlanejamentoProdLinProd implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    private String etiqItemProdutoEmbalagem;
    @ManyToOne(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
    @JoinColumn(name = "ID_GRADE_ITEM_PEDIDO")
    private GradeItemPedido gradeItemPedido;
    @OneToMany(mappedBy = "itemPlanejamentoProducao", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<ItemPlanProducaoOSLinProd> itemPlanProducaoOS = new ArrayList<>();
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_NECESSIDADE_PRODUCAO")
    private NecessidadeProducao necessidadeProducao;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PLANEJAMENTO_PROD_LIN_PROD")
    private PlanejamentoProdLinhaProd planejamentoProdLinProd;
}
