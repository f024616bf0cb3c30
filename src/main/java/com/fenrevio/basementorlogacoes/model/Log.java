package com.fenrevio.basementorlogacoes.model;

import com.fenrevio.basementor.model.interfaces.InterfaceVO;

import java.util.Date;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.OneToMany;
import javax.persistence.OrderBy;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import lombok.Getter;
import lombok.Setter;

/**
 * A user action of the first version of the user action log: the record's class and id (kept as
 * text), its text and the changed fields as DetalheLog rows.
 */
@Entity
@Table(name = "LOG_ACOES")
@Getter
@Setter
public class Log implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    @Temporal(TemporalType.TIMESTAMP)
    private Date dataCadastro;
    @Column(length = 2000)
    private String descricao;
    @Column(length = 100)
    private String idRegistro;
    private Long idUsuario;
    @Column(length = 1000)
    private String pathClass;
    @OneToMany(mappedBy = "log", cascade = CascadeType.ALL, orphanRemoval = true)
    @OrderBy("identificador")
    private List<DetalheLog> detalheLogs;
}
