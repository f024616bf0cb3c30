package com.fenrevio.basementor.model.interfaces;

import com.fenrevio.basementor.constants.enums.proxy.EnumConstTipoProxy;
import com.fenrevio.basementor.model.vo.ConfigLogUsuarios;
import com.fenrevio.basementor.model.vo.ConfiguracaoCertificado;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.EmpresaRh;
import com.fenrevio.basementor.model.vo.Grupo;
import com.fenrevio.basementor.model.vo.GrupoEmpresa;
import com.fenrevio.basementor.model.vo.NFCeOpcoes;
import com.fenrevio.basementor.model.vo.OpcoesCompraSuprimentos;
import com.fenrevio.basementor.model.vo.OpcoesContabeis;
import com.fenrevio.basementor.model.vo.OpcoesContabeisEmp;
import com.fenrevio.basementor.model.vo.OpcoesEstoque;
import com.fenrevio.basementor.model.vo.OpcoesFaturamento;
import com.fenrevio.basementor.model.vo.OpcoesFaturamentoManifestoCte;
import com.fenrevio.basementor.model.vo.OpcoesFaturamentoNFSe;
import com.fenrevio.basementor.model.vo.OpcoesFaturamentoTransp;
import com.fenrevio.basementor.model.vo.OpcoesFinanceiras;
import com.fenrevio.basementor.model.vo.OpcoesGerenciais;
import com.fenrevio.basementor.model.vo.OpcoesImpostos;
import com.fenrevio.basementor.model.vo.OpcoesImpostosEmp;
import com.fenrevio.basementor.model.vo.OpcoesLocacao;
import com.fenrevio.basementor.model.vo.OpcoesManutencEquip;
import com.fenrevio.basementor.model.vo.OpcoesMobile;
import com.fenrevio.basementor.model.vo.OpcoesPCP;
import com.fenrevio.basementor.model.vo.OpcoesPatrimonio;
import com.fenrevio.basementor.model.vo.OpcoesPesquisaWeb;
import com.fenrevio.basementor.model.vo.OpcoesRH;
import com.fenrevio.basementor.model.vo.OpcoesRelacionamento;
import com.fenrevio.basementor.model.vo.OpcoesSistema;
import com.fenrevio.basementor.model.vo.OpcoesTicketFiscal;
import com.fenrevio.basementor.model.vo.OpcoesVendas;
import com.fenrevio.basementor.model.vo.Proxy;
import com.fenrevio.basementor.model.vo.Usuario;
import com.fenrevio.basementor.model.vo.UsuarioBasico;
import com.fenrevio.basementor.model.vo.WmsOpcoes;

/**
 * Shared, cached objects of the application (companies, users, groups and the settings of each module).
 * The service layer's cache component implements it and is injected wherever these objects are read.
 */
public interface InterfaceStaticObjects {
    /**
     * Reloads the cache with the given name; returns whether such a cache exists.
     */
    boolean reloadCache(String name);

    /**
     * Cached user with the given id.
     */
    Usuario getUsuario(Long idUsuario);

    /**
     * Cached basic user with the given id.
     */
    UsuarioBasico getUsuarioBasico(Long idUsuario);

    /**
     * Cached user group with the given id.
     */
    Grupo getGrupoUsuarios(Long idGrupoUsuario);

    /**
     * Cached options Sistema.
     */
    OpcoesSistema getOpcoesSistema();

    /**
     * Cached options Pesquisa Web.
     */
    OpcoesPesquisaWeb getOpcoesPesquisaWeb();

    /**
     * Cached options Compra Suprimentos for the given company.
     */
    OpcoesCompraSuprimentos getOpcoesCompraSuprimentos(Empresa empresa);

    /**
     * Cached options RH for the given company.
     */
    OpcoesRH getOpcoesRH(Empresa empresa);

    /**
     * Cached options Gerenciais for the given company.
     */
    OpcoesGerenciais getOpcoesGerenciais(Empresa empresa);

    /**
     * Cached options Faturamento NFSe for the given company.
     */
    OpcoesFaturamentoNFSe getOpcoesFaturamentoNFSe(Empresa empresa);

    /**
     * Cached options Faturamento Transporte for the given company.
     */
    OpcoesFaturamentoTransp getOpcoesFaturamentoTransporte(Empresa empresa);

    /**
     * Cached options Vendas for the given company.
     */
    OpcoesVendas getOpcoesVendas(Empresa empresa);

    /**
     * Cached HR settings for the given company.
     */
    EmpresaRh getEmpresaRh(Empresa empresa);

    /**
     * Cached options PCP for the given company.
     */
    OpcoesPCP getOpcoesPCP(Empresa empresa);

    /**
     * Cached options PCP for the company with the given id.
     */
    OpcoesPCP getOpcoesPCP(Long idEmpresa);

    /**
     * Cached options Manutencao Equip for the given company.
     */
    OpcoesManutencEquip getOpcoesManutencaoEquip(Empresa empresa);

    /**
     * Cached options Faturamento Manifesto Cte for the given company.
     */
    OpcoesFaturamentoManifestoCte getOpcoesFaturamentoManifestoCte(Empresa empresa);

    /**
     * Cached options Patrimonio for the given company.
     */
    OpcoesPatrimonio getOpcoesPatrimonio(Empresa empresa);

    /**
     * Cached options Contabeis Gr Emp for the given company group.
     */
    OpcoesContabeis getOpcoesContabeisGrEmp(GrupoEmpresa grupoEmpresa);

    /**
     * Cached options Contabeis Gr Emp for the given company.
     */
    OpcoesContabeis getOpcoesContabeisGrEmp(Empresa empresa);

    /**
     * Cached options Contabeis Gr Emp for the company group with the given id.
     */
    OpcoesContabeis getOpcoesContabeisGrEmp(Long idGrupoEmpresa);

    /**
     * Cached options Contabeis Emp for the given company.
     */
    OpcoesContabeisEmp getOpcoesContabeisEmp(Empresa empresa);

    /**
     * Cached options NFCe for the given company.
     */
    NFCeOpcoes getOpcoesNFCe(Empresa empresa);

    /**
     * Cached options Impostos Gr Empresa for the given company group.
     */
    OpcoesImpostos getOpcoesImpostosGrEmpresa(GrupoEmpresa grupoEmpresa);

    /**
     * Cached options Impostos Empresa for the given company.
     */
    OpcoesImpostosEmp getOpcoesImpostosEmpresa(Empresa grupoEmpresa);

    /**
     * Cached options Ticket Fiscal for the given company.
     */
    OpcoesTicketFiscal getOpcoesTicketFiscal(Empresa empresa);

    /**
     * Cached options Faturamento for the given company.
     */
    OpcoesFaturamento getOpcoesFaturamento(Empresa empresa);

    /**
     * Cached options Locacao for the given company.
     */
    OpcoesLocacao getOpcoesLocacao(Empresa empresa);

    /**
     * Cached digital certificate settings for the given company.
     */
    ConfiguracaoCertificado getConfiguracaoCertificado(Empresa empresa);

    /**
     * Cached WMS options for the given company.
     */
    WmsOpcoes getWmsOpcoes(Empresa empresa);

    /**
     * Cached WMS options for the company with the given id.
     */
    WmsOpcoes getWmsOpcoes(Long idEmpresa);

    /**
     * Cached options Financeiras for the given company.
     */
    OpcoesFinanceiras getOpcoesFinanceiras(Empresa empresa);

    /**
     * Cached proxy of the given type set up for the company.
     */
    Proxy getProxy(Empresa empresa, EnumConstTipoProxy tipo);

    /**
     * Cached company with the given id.
     */
    Empresa getEmpresa(Long idEmpresa);

    /**
     * Cached company whose person has the given CNPJ.
     */
    Empresa getEmpresaCnpj(String cnpjEmpresa);

    /**
     * Cached user-log settings for the given company.
     */
    ConfigLogUsuarios getConfigLogUsuarios(Empresa emp);

    /**
     * Cached options Mobile for the given company.
     */
    OpcoesMobile getOpcoesMobile(Empresa empresa);

    /**
     * Cached options Estoque for the given company.
     */
    OpcoesEstoque getOpcoesEstoque(Empresa empresa);

    /**
     * Cached options Relacionamento for the given company.
     */
    OpcoesRelacionamento getOpcoesRelacionamento(Empresa empresa);

    /**
     * Loads the caches that are kept in memory from the start.
     */
    void loadBasicCache();
}
