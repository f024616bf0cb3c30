/*
 * Entity that ties a large-object conteudo text to a LivroFiscal and an ObsFaturamento through
 * lazy foreign keys, and owns a list of OutrasObrigLivroFiscal children. The list starts empty, so
 * on a new instance the getter returns an empty list, not null.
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
import javax.persistence.Lob;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class ObservacaoLivroFiscal implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_LIVRO_FISCAL")
    private LivroFiscal livroFiscal;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_OBS_FATURAMENTO")
    private ObsFaturamento obsFaturamento;
    /**
     * mappedBy requires OutrasObrigLivroFiscal to have an observacaoLivroFiscal field that owns
     * the key. All operations cascade, and a child removed from the list is deleted on flush.
     */
    @OneToMany(mappedBy = "observacaoLivroFiscal", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<OutrasObrigLivroFiscal> outrasObrigLivroFiscal = new ArrayList<>();
    @Lob
    private String conteudo;

    public ObservacaoLivroFiscal() {
    }
}
