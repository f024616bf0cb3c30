/*
 * Persistent systems-contract customer record linking a company, a server, an RPS taker/provider
 * and a code, with two child collections: users, which are not cascaded, and CNPJ entries, which
 * are fully cascaded.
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
public class ClienteContSistemas implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_TOMADOR_PRESTADOR_RPS")
    private TomadorPrestadorRps tomadorPrestadorRps;
    private String processoImplantacao;
    private String codigoCliente;
    /**
     * No cascade: users must be saved and removed on their own, and each user row holds the
     * foreign key through its clienteContSistemas field.
     */
    @OneToMany(mappedBy = "clienteContSistemas")
    private List<UsuarioClienteContSistemas> usuariosContSistemas = new ArrayList<>();
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_EMPRESA")
    private Empresa empresa;
    /**
     * Persisting or deleting this record does the same to its entries; removing one from the list
     * deletes it.
     */
    @OneToMany(mappedBy = "clienteContSistemas", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<ClienteContSistCnpj> clienteContSistCnpj = new ArrayList<>();
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_SERVIDOR_CLIENTE")
    private ServidorCliente servidorCliente;
}
