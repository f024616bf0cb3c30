package com.fenrevio.basementorxml.model;

import com.fenrevio.basementor.model.interfaces.InterfaceVO;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Lob;

import lombok.Getter;
import lombok.Setter;

/**
 * Content of an archived document file kept in the database (the file compressed and hex
 * encoded), one per archive item.
 */
@Entity
@Getter
@Setter
public class ArquivamentoDadosDoc implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    /**
     * Identifier of the ArquivamentoDocItens the content belongs to.
     */
    private Long idArquivamentoDoc;
    @Lob
    private String conteudoArquivo;
}
