/*
 * Maps a JPA entity that owns two child collections, GrupoAnaliseEstoqueGC rows and
 * GrupoAnalEstoqueEmp rows, plus a lazy link to a ClassificacaoAnaliseEstoque. Both collections
 * cascade every operation and remove orphans, so the group's lifecycle drives its children.
 */
package com.fenrevio.basementor.model.vo;

import com.fenrevio.basementor.model.interfaces.InterfaceVO;
import java.util.ArrayList;
import java.util.List;
import javax.persistence.CascadeType;
import javax.persistence.Column;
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

/**
 * Stock analysis group: the grade colours whose maximum, minimum and restocking levels are analysed together, for the companies linked to it.
 */
@Entity
@Getter
@Setter
public class GrupoAnaliseEstoque implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    @Column(name = "ID_GRUPO_ANALISE_ESTOQUE")
    private Long identificador;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CLASSIFI_ANALISE_ESTOQUE")
    private ClassificacaoAnaliseEstoque classificacao;
    /**
     * Inverse side: each child's grupoAnaliseEstoque field writes the foreign key, so set it when
     * adding a child; dropping a child from either list deletes it.
     */
    @OneToMany(mappedBy = "grupoAnaliseEstoque", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<GrupoAnaliseEstoqueGC> grades = new ArrayList<>();
    @OneToMany(mappedBy = "grupoAnaliseEstoque", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<GrupoAnalEstoqueEmp> empresas = new ArrayList<>();
}
