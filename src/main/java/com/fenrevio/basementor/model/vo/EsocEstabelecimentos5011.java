/*
 * JPA entity that groups three owned child collections under one lazily loaded
 * EsocCadastroEstabelcimento. The EsocBasesAquiProdRural and EsocValoresContSociaisDevidas rows
 * link back through their esocEstabelecimento field. The EsocLotacaoTributaria5011 rows link back
 * through estabelecimento. Cascade ALL with orphanRemoval means saving or deleting this record
 * saves or deletes them, and removing an element from a list deletes it.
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
public class EsocEstabelecimentos5011 implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    @OneToMany(mappedBy = "esocEstabelecimento", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<EsocBasesAquiProdRural> basesAquiProdRural = new ArrayList<>();
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_ESTABELECIMENTO")
    private EsocCadastroEstabelcimento estabelecimento;
    /**
     * Each EsocLotacaoTributaria5011 holds the foreign key for this list in its own
     * ID_ESTABELECIMENTO column.
     */
    @OneToMany(mappedBy = "estabelecimento", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<EsocLotacaoTributaria5011> lotacoes = new ArrayList<>();
    @OneToMany(mappedBy = "esocEstabelecimento", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<EsocValoresContSociaisDevidas> valoresDevidos = new ArrayList<>();
}
