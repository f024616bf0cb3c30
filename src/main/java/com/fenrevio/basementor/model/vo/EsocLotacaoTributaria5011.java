/*
 * JPA entity that lazily references its parent EsocEstabelecimentos5011 through
 * ID_ESTABELECIMENTO, the column that backs that parent's lotacoes list. It also references an
 * EsocCadastroLotacaoTributaria through ID_LOTACAO_TRIBUTARIA. It owns the EsocBasesRemun5011 rows
 * mapped by their esocLotacao field, cascading all operations and deleting any row removed from
 * basesRetorno.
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
public class EsocLotacaoTributaria5011 implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    @OneToMany(mappedBy = "esocLotacao", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<EsocBasesRemun5011> basesRetorno = new ArrayList<>();
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_ESTABELECIMENTO")
    private EsocEstabelecimentos5011 estabelecimento;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_LOTACAO_TRIBUTARIA")
    private EsocCadastroLotacaoTributaria lotacaoTributaria;
}
