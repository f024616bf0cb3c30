package com.fenrevio.basementorbinary.model;

import com.fenrevio.basementor.model.interfaces.InterfaceVO;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Lob;

import lombok.Getter;
import lombok.Setter;

/**
 * Content of an archived document file kept in the binary store (the file compressed and hex
 * encoded), one per archive item.
 */
@Entity
@Getter
@Setter
public class ArquivamentoDadosFile implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    private Long idArquivamentoDocItem;
    @Lob
    private String conteudoArquivo;
}
