/*
 * Maps system options: web back-end and front-end addresses, a macAddressLibTasks string, login
 * rules and free-form OpcoesSistemaOp entries. Both the login rules and the entries are cascaded
 * from this entity.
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
public class OpcoesSistema implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    /**
     * Plain strings; nothing in this class validates their format.
     */
    private String enderecoAppWebBack;
    private String enderecoAppWebFront;
    private String macAddressLibTasks;
    /**
     * Cascade ALL on a many-to-one: saving this entity saves the OpcoesSistLogin, and removing
     * this entity also removes it.
     */
    @ManyToOne(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
    @JoinColumn(name = "ID_OPCOES_SISTEMA_LOGIN")
    private OpcoesSistLogin opcoesSistemaLogin;
    /**
     * Owned by OpcoesSistemaOp.opcoesSistema; set that field on each entry added, and dropping an
     * entry deletes it.
     */
    @OneToMany(mappedBy = "opcoesSistema", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<OpcoesSistemaOp> opcoesSistemaOp = new ArrayList<>();

    /**
     * No-argument constructor required by JPA.
     */
    public OpcoesSistema() {
    }
}
