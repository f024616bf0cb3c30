/*
 * JPA entity for one stored file entry of an ArquivamentoDoc, holding a file name, a path, a
 * description and a storage-location flag.
 */
package com.fenrevio.basementor.model.vo;

import com.fenrevio.basementor.model.interfaces.InterfaceVO;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.Lob;
import javax.persistence.ManyToOne;
import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class ArquivamentoDocItens implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    /**
     * Owning side of ArquivamentoDoc.itensDoc: this column, not the parent's list, decides which
     * header the item belongs to.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_ARQUIVAMENTO_DOC")
    private ArquivamentoDoc arquivamentoDoc;
    /** Where the content is stored: 0 the database's XML store (a new item's), else the binary store. */
    private Short localBDArquivamento = 0;
    @Lob
    private String nomeArquivo;
    @Lob
    private String pathArquivo;
    private String descricao;

    public ArquivamentoDocItens() {
    }
}
