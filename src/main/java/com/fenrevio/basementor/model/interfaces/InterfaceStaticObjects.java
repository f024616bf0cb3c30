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
import com.fenrevio.basementor.model.vo.Pessoa;
import com.fenrevio.basementor.model.vo.Proxy;
import com.fenrevio.basementor.model.vo.Usuario;
import com.fenrevio.basementor.model.vo.UsuarioBasico;
import com.fenrevio.basementor.model.vo.WmsOpcoes;

public interface InterfaceStaticObjects {

    ConfigLogUsuarios getConfigLogUsuarios(Empresa empresa);

    ConfiguracaoCertificado getConfiguracaoCertificado(Empresa empresa);

    Empresa getEmpresa(Long longValue);

    Empresa getEmpresa(Pessoa pessoa);

    Empresa getEmpresaCnpj(String texto);

    EmpresaRh getEmpresaRh(Empresa empresa);

    Grupo getGrupoUsuarios(Object value);

    OpcoesCompraSuprimentos getOpcoesCompraSuprimentos(Empresa empresa);

    OpcoesContabeisEmp getOpcoesContabeisEmp(Empresa empresa);

    OpcoesContabeis getOpcoesContabeisGrEmp(Long longValue);

    OpcoesContabeis getOpcoesContabeisGrEmp(Empresa empresa);

    OpcoesEstoque getOpcoesEstoque(Empresa empresa);

    OpcoesFaturamento getOpcoesFaturamento(Empresa empresa);

    OpcoesFaturamentoNFSe getOpcoesFaturamentoNFSe(Empresa empresa);

    OpcoesFaturamentoTransp getOpcoesFaturamentoTransporte(Empresa empresa);

    OpcoesFinanceiras getOpcoesFinanceiras(Empresa empresa);

    OpcoesGerenciais getOpcoesGerenciais(Empresa empresa);

    OpcoesImpostosEmp getOpcoesImpostosEmpresa(Empresa empresa);

    OpcoesImpostos getOpcoesImpostosGrEmpresa(GrupoEmpresa grupoEmpresa);

    OpcoesLocacao getOpcoesLocacao(Empresa empresa);

    OpcoesManutencEquip getOpcoesManutencaoEquip(Empresa empresa);

    OpcoesMobile getOpcoesMobile(Empresa empresa);

    NFCeOpcoes getOpcoesNFCe(Empresa empresa);

    OpcoesPCP getOpcoesPCP(Empresa empresa);

    OpcoesPCP getOpcoesPCP(Pessoa pessoa);

    OpcoesPesquisaWeb getOpcoesPesquisaWeb();

    OpcoesSistema getOpcoesSistema();

    OpcoesTicketFiscal getOpcoesTicketFiscal(Empresa empresa);

    Proxy getProxy(Empresa empresa, EnumConstTipoProxy enumConstTipoProxy);

    Usuario getUsuario(UsuarioBasico usuarioBasico);

    UsuarioBasico getUsuarioBasico(Long longValue);

    WmsOpcoes getWmsOpcoes(Long longValue);

    WmsOpcoes getWmsOpcoes(Empresa empresa);

    WmsOpcoes getWmsOpcoes(Pessoa pessoa);

    void loadBasicCache();

    void reloadCache(Object value);

    void getOpcoesContabeisGrEmp(GrupoEmpresa grupoEmpresa);

    OpcoesFaturamentoManifestoCte getOpcoesFaturamentoManifestoCte(Empresa empresa);

    OpcoesPatrimonio getOpcoesPatrimonio(Empresa empresa);

    OpcoesRH getOpcoesRH(Empresa empresa);

    OpcoesRelacionamento getOpcoesRelacionamento(Empresa empresa);

    OpcoesVendas getOpcoesVendas(Empresa empresa);
}
