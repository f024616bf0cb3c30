/*
 * Keeps lazily filled, process-wide maps of companies, company groups, users, user groups, proxies
 * and the many settings records tied to a company, a company group or the whole system, so
 * repeated lookups skip the service layer. Each getter reads its map first; on a miss it loads
 * through a service bean fetched from Context and stores the result. Per-company and per-group
 * settings first resolve the owning Empresa or GrupoEmpresa through this same cache and then lock
 * on that instance. Eviction goes through getAllCachesMap, which names each cache by its value
 * class's simple name, or through reloadCache(), which clears everything. The per-company log
 * configuration map is filled in bulk by loadBasicCache and never on a miss.
 */
package com.fenrevio.basementorservice.data;

import com.antkorwin.xsync.XSync;
import com.fenrevio.basementor.constants.enums.proxy.EnumConstTipoProxy;
import com.fenrevio.basementor.model.interfaces.InterfaceStaticObjects;
import com.fenrevio.basementor.model.vo.ConfigLogUsuarios;
import com.fenrevio.basementor.model.vo.ConfigLogUsuariosEmpresa;
import com.fenrevio.basementor.model.vo.ConfiguracaoCertificado;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.EmpresaRh;
import com.fenrevio.basementor.model.vo.Grupo;
import com.fenrevio.basementor.model.vo.GrupoEmpresa;
import com.fenrevio.basementor.model.vo.NFCeOpcoes;
import com.fenrevio.basementor.model.vo.OpcoesCompraSuprimentos;
import com.fenrevio.basementor.model.vo.OpcoesContabeis;
import com.fenrevio.basementor.model.vo.OpcoesContabeisEmp;
import com.fenrevio.basementor.model.vo.OpcoesCtf;
import com.fenrevio.basementor.model.vo.OpcoesESocial;
import com.fenrevio.basementor.model.vo.OpcoesEstoque;
import com.fenrevio.basementor.model.vo.OpcoesFaturamento;
import com.fenrevio.basementor.model.vo.OpcoesFaturamentoManifestoCte;
import com.fenrevio.basementor.model.vo.OpcoesFaturamentoNFSe;
import com.fenrevio.basementor.model.vo.OpcoesFaturamentoTransp;
import com.fenrevio.basementor.model.vo.OpcoesFinanceiras;
import com.fenrevio.basementor.model.vo.OpcoesGerenciais;
import com.fenrevio.basementor.model.vo.OpcoesImpostos;
import com.fenrevio.basementor.model.vo.OpcoesImpostosEmp;
import com.fenrevio.basementor.model.vo.OpcoesIntegracaoPonto;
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
import com.fenrevio.basementor.model.vo.OpcoesValidacao;
import com.fenrevio.basementor.model.vo.OpcoesVendas;
import com.fenrevio.basementor.model.vo.Proxy;
import com.fenrevio.basementor.model.vo.Usuario;
import com.fenrevio.basementor.model.vo.UsuarioBasico;
import com.fenrevio.basementor.model.vo.WmsOpcoes;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjectNotFound;
import com.fenrevio.basementorexceptions.exceptions.model.ExcepCodeDetail;
import com.fenrevio.basementorservice.service.impl.configlogusuarios.ServiceConfigLogUsuariosImpl;
import com.fenrevio.basementorservice.service.impl.configuracaocertificado.ServiceConfiguracaoCertificadoImpl;
import com.fenrevio.basementorservice.service.impl.empresa.ServiceEmpresaImpl;
import com.fenrevio.basementorservice.service.impl.empresarh.ServiceEmpresaRhImpl;
import com.fenrevio.basementorservice.service.impl.grupoempresas.ServiceGrupoEmpresaImpl;
import com.fenrevio.basementorservice.service.impl.grupousuarios.ServiceGrupoUsuariosImpl;
import com.fenrevio.basementorservice.service.impl.nfceopcoes.ServiceNFCeOpcoesImpl;
import com.fenrevio.basementorservice.service.impl.opcoescomprasuprimentos.ServiceOpcoesCompraSuprimentosImpl;
import com.fenrevio.basementorservice.service.impl.opcoescontabeis.ServiceOpcoesContabeisImpl;
import com.fenrevio.basementorservice.service.impl.opcoesctf.ServiceOpcoesCtfImpl;
import com.fenrevio.basementorservice.service.impl.opcoesesocial.ServiceOpcoesESocialImpl;
import com.fenrevio.basementorservice.service.impl.opcoesestoque.ServiceOpcoesEstoqueImpl;
import com.fenrevio.basementorservice.service.impl.opcoesfaturamento.ServiceOpcoesFaturamentoImpl;
import com.fenrevio.basementorservice.service.impl.opcoesfaturamentomanifestocte.ServiceOpcoesFaturamentoManifestoCteImpl;
import com.fenrevio.basementorservice.service.impl.opcoesfaturamentonfse.ServiceOpcoesFaturamentoNFSeImpl;
import com.fenrevio.basementorservice.service.impl.opcoesfaturamentotransp.ServiceOpcoesFaturamentoTranspImpl;
import com.fenrevio.basementorservice.service.impl.opcoesfinanceiras.ServiceOpcoesFinanceirasImpl;
import com.fenrevio.basementorservice.service.impl.opcoesgerenciais.ServiceOpcoesGerenciaisImpl;
import com.fenrevio.basementorservice.service.impl.opcoesimpostos.ServiceOpcoesImpostosImpl;
import com.fenrevio.basementorservice.service.impl.opcoesintegracaoponto.ServiceOpcoesIntegracaoPontoImpl;
import com.fenrevio.basementorservice.service.impl.opcoeslocacao.ServiceOpcoesLocacaoImpl;
import com.fenrevio.basementorservice.service.impl.opcoesmanutencequip.ServiceOpcoesManutencEquipImpl;
import com.fenrevio.basementorservice.service.impl.opcoesmobile.ServiceOpcoesMobileImpl;
import com.fenrevio.basementorservice.service.impl.opcoespatrimonio.ServiceOpcoesPatrimonioImpl;
import com.fenrevio.basementorservice.service.impl.opcoespcp.ServiceOpcoesPCPImpl;
import com.fenrevio.basementorservice.service.impl.opcoespesquisaweb.ServiceOpcoesPesquisaWebImpl;
import com.fenrevio.basementorservice.service.impl.opcoesrelacionamento.ServiceOpcoesRelacionamentoImpl;
import com.fenrevio.basementorservice.service.impl.opcoesrh.ServiceOpcoesRHImpl;
import com.fenrevio.basementorservice.service.impl.opcoessistema.ServiceOpcoesSistemaImpl;
import com.fenrevio.basementorservice.service.impl.opcoesticketfiscal.ServiceOpcoesTicketFiscalImpl;
import com.fenrevio.basementorservice.service.impl.opcoesvalidacao.ServiceOpcoesValidacaoImpl;
import com.fenrevio.basementorservice.service.impl.opcoesvendas.ServiceOpcoesVendasImpl;
import com.fenrevio.basementorservice.service.impl.proxy.ServiceProxyImpl;
import com.fenrevio.basementorservice.service.impl.usuario.ServiceUsuarioImpl;
import com.fenrevio.basementorservice.service.impl.usuariobasico.ServiceUsuarioBasicoImpl;
import com.fenrevio.basementorservice.service.impl.wmsopcoes.ServiceWmsOpcoesImpl;
import com.fenrevio.basementorspringcontext.Context;
import com.fenrevio.basementortools.tools.methods.TMethods;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.touchvomodel.vo.grupo.web.DTONodoGrupo;
import com.fenrevio.touchvomodel.vo.grupo.web.DTONodoGrupoList;

import java.io.Serializable;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * In-memory caches for companies, users, user groups and per-company or per-group settings, held
 * by one Spring component. Entries load on first request and stay until evicted through one of the
 * reloadCache methods; nothing expires by time. The maps are synchronized HashMaps. Loads are
 * serialized either through xSync on the key string or by synchronizing on the cached Empresa or
 * GrupoEmpresa. Hits take only the map's own lock, and scans run over a copy of the map.
 */
@Component
@SuppressWarnings("all")
public class DataCacheService implements InterfaceStaticObjects {

    /**
     * Lock provider from the XSync library: execute(key, runnable) runs the runnable while holding
     * a mutex shared by every caller that passes an equal key string. The keys used here are bare
     * numbers or a CNPJ. So a user, a user group, a company and a company group that all have id 5
     * contend for the same lock "5".
     */
    @Autowired
    private XSync<String> xSync;

    /**
     * User groups by group id. Each cached Grupo is also the monitor used while building that
     * group's permission DTO list.
     */
    private final Map<Long, Grupo> mapGrupoUsuarios = Collections.synchronizedMap(new HashMap<>());
    /**
     * Companies by company id. The cached Empresa instance is the monitor that per-company
     * settings loads synchronize on, so evicting and reloading a company replaces the lock object.
     * A failed eager load can leave a null value stored under the id, which later reads treat as a
     * miss.
     */
    private final Map<Long, Empresa> mapEmpresas = Collections.synchronizedMap(new HashMap<>());
    /**
     * Company groups by group id. The cached GrupoEmpresa is the monitor for loading the
     * group-level OpcoesContabeis and OpcoesImpostos.
     */
    private final Map<Long, GrupoEmpresa> mapGrupoEmpresas = Collections.synchronizedMap(new HashMap<>());
    /**
     * Proxies keyed by an "idEmpresa|enumId" string; for example, company 42 with a type whose
     * enum id is 3 gives "42|3". This map is not registered in getAllCachesMap, so only the
     * no-argument reloadCache clears it.
     */
    private final Map<String, Proxy> mapProxyEmpresas = Collections.synchronizedMap(new HashMap<>());
    /**
     * From here on, settings maps are keyed by company id unless noted otherwise. Their entries
     * live until they are evicted.
     */
    private final Map<Long, OpcoesCompraSuprimentos> mapOpcoesCompra = Collections.synchronizedMap(new HashMap<>());
    private final Map<Long, OpcoesFinanceiras> mapOpcoesFinanceiras = Collections.synchronizedMap(new HashMap<>());
    private final Map<Long, OpcoesMobile> mapOpcoesMobile = Collections.synchronizedMap(new HashMap<>());
    private final Map<Long, OpcoesEstoque> mapOpcoesEstoque = Collections.synchronizedMap(new HashMap<>());
    private final Map<Long, WmsOpcoes> mapWmsOpcoes = Collections.synchronizedMap(new HashMap<>());
    private final Map<Long, OpcoesFaturamento> mapOpcoesFaturamento = Collections.synchronizedMap(new HashMap<>());
    private final Map<Long, OpcoesLocacao> mapOpcoesLocacao = Collections.synchronizedMap(new HashMap<>());
    private final Map<Long, ConfiguracaoCertificado> mapCertificados = Collections.synchronizedMap(new HashMap<>());
    private final Map<Long, OpcoesRelacionamento> mapOpcoesRelacionamento = Collections.synchronizedMap(new HashMap<>());
    private final Map<Long, OpcoesFaturamentoNFSe> mapOpcoesFatNFSe = Collections.synchronizedMap(new HashMap<>());
    private final Map<Long, OpcoesFaturamentoTransp> mapOpcoesTransp = Collections.synchronizedMap(new HashMap<>());
    private final Map<Long, OpcoesVendas> mapOpcoesVendas = Collections.synchronizedMap(new HashMap<>());
    private final Map<Long, OpcoesPCP> mapOpcoesPCP = Collections.synchronizedMap(new HashMap<>());
    private final Map<Long, OpcoesManutencEquip> mapOpcoesManutencEquip = Collections.synchronizedMap(new HashMap<>());
    private final Map<Long, OpcoesFaturamentoManifestoCte> mapOpcoesFatManCTe = Collections.synchronizedMap(new HashMap<>());
    private final Map<Long, OpcoesPatrimonio> mapOpcoesPatrimonio = Collections.synchronizedMap(new HashMap<>());
    private final Map<Long, OpcoesGerenciais> mapOpcoesGerenciais = Collections.synchronizedMap(new HashMap<>());
    /**
     * Keyed by company group id, not by company id. getOpcoesContabeisGrEmp(Empresa) scans the
     * values of this map.
     */
    private final Map<Long, OpcoesContabeis> mapOpcoesContabeis = Collections.synchronizedMap(new HashMap<>());
    private final Map<Long, NFCeOpcoes> mapOpcoesNFCe = Collections.synchronizedMap(new HashMap<>());
    /**
     * Also keyed by company group id. Company-level tax entries are derived from these values and
     * are never cached on their own.
     */
    private final Map<Long, OpcoesImpostos> mapOpcoesImpostos = Collections.synchronizedMap(new HashMap<>());
    private final Map<Long, OpcoesTicketFiscal> mapOpcoesTicketFiscal = Collections.synchronizedMap(new HashMap<>());
    private final Map<Long, OpcoesESocial> mapOpcoesEsocial = Collections.synchronizedMap(new HashMap<>());
    /**
     * Holds a single entry under DEFAULT_ID_FAKE, as do the OpcoesValidacao and OpcoesPesquisaWeb
     * maps.
     */
    private final Map<Long, OpcoesSistema> mapOpcoesSistema = Collections.synchronizedMap(new HashMap<>());
    private final Map<Long, OpcoesValidacao> mapOpcoesValidacao = Collections.synchronizedMap(new HashMap<>());
    /**
     * Maps each company id to the ConfigLogUsuarios whose company list contains it, so several ids
     * may point at one object. Only loadBasicCache fills this map.
     */
    private final Map<Long, ConfigLogUsuarios> mapConfigLogUsuarios = Collections.synchronizedMap(new HashMap<>());
    private final Map<Long, OpcoesIntegracaoPonto> mapOpcoesIntegracaoPonto = Collections.synchronizedMap(new HashMap<>());
    private final Map<Long, OpcoesCtf> mapOpcoesCtf = Collections.synchronizedMap(new HashMap<>());
    private final Map<Long, EmpresaRh> mapEmpresaRh = Collections.synchronizedMap(new HashMap<>());
    /**
     * Permission node lists by user group id. The map is registered under the DTONodoGrupo simple
     * name and is also reached through getDTOUserGroup.
     */
    private final Map<Long, List<DTONodoGrupoList>> mapDTOGrupo = Collections.synchronizedMap(new HashMap<>());
    private final Map<Long, Usuario> mapUsuario = Collections.synchronizedMap(new HashMap<>());
    private final Map<Long, UsuarioBasico> mapUsuarioBasico = Collections.synchronizedMap(new HashMap<>());
    private final Map<Long, OpcoesPesquisaWeb> mapOpcoesPesquisaWeb = Collections.synchronizedMap(new HashMap<>());
    /**
     * Not registered in getAllCachesMap, so only reloadCache() clears it.
     */
    private final Map<Long, OpcoesRH> mapOpcoesRh = Collections.synchronizedMap(new HashMap<>());


    /**
     * Fixed key for system-wide settings that have a single record, whatever that record's own id
     * is.
     */
    private final Long DEFAULT_ID_FAKE = 1L;

    /**
     * Registry of evictable caches, rebuilt on every call, mapping a simple class name to the live
     * map rather than a copy, so clear or remove on a value changes the cache itself. It lists 35
     * caches. mapProxyEmpresas and mapOpcoesRh are absent, so eviction by name or class returns
     * false for Proxy and OpcoesRH. Adding a new cache means adding a line here and in
     * reloadCache() for it to be evictable.
     */
    public Map<String, Map> getAllCachesMap() {
        Map r = new HashMap();
        r.put(getCacheName(Grupo.class), getMapGrupoUsuarios());
        // The key is the DTONodoGrupo name, not DTONodoGrupoList, even though the lists are what
        // this cache stores.
        r.put(getCacheName(DTONodoGrupo.class), getMapDTOGrupo());
        r.put(getCacheName(Empresa.class), getMapEmpresas());
        r.put(getCacheName(GrupoEmpresa.class), getMapGrupoEmpresas());
        r.put(getCacheName(OpcoesCompraSuprimentos.class), getMapOpcoesCompra());
        r.put(getCacheName(OpcoesFinanceiras.class), getMapOpcoesFinanceiras());
        r.put(getCacheName(OpcoesMobile.class), getMapOpcoesMobile());
        r.put(getCacheName(OpcoesEstoque.class), getMapOpcoesEstoque());
        r.put(getCacheName(WmsOpcoes.class), getMapWmsOpcoes());
        r.put(getCacheName(OpcoesFaturamento.class), getMapOpcoesFaturamento());
        r.put(getCacheName(OpcoesLocacao.class), getMapOpcoesLocacao());
        r.put(getCacheName(ConfiguracaoCertificado.class), getMapCertificados());
        r.put(getCacheName(OpcoesRelacionamento.class), getMapOpcoesRelacionamento());
        r.put(getCacheName(OpcoesFaturamentoNFSe.class), getMapOpcoesFatNFSe());
        r.put(getCacheName(OpcoesFaturamentoTransp.class), getMapOpcoesTransp());
        r.put(getCacheName(OpcoesVendas.class), getMapOpcoesVendas());
        r.put(getCacheName(OpcoesPCP.class), getMapOpcoesPCP());
        r.put(getCacheName(OpcoesManutencEquip.class), getMapOpcoesManutencEquip());
        r.put(getCacheName(OpcoesFaturamentoManifestoCte.class), getMapOpcoesFatManCTe());
        r.put(getCacheName(OpcoesPatrimonio.class), getMapOpcoesPatrimonio());
        r.put(getCacheName(OpcoesGerenciais.class), getMapOpcoesGerenciais());
        r.put(getCacheName(OpcoesContabeis.class), getMapOpcoesContabeis());
        r.put(getCacheName(NFCeOpcoes.class), getMapOpcoesNFCe());
        r.put(getCacheName(OpcoesImpostos.class), getMapOpcoesImpostos());
        r.put(getCacheName(OpcoesTicketFiscal.class), getMapOpcoesTicketFiscal());
        r.put(getCacheName(OpcoesESocial.class), getMapOpcoesEsocial());
        r.put(getCacheName(OpcoesSistema.class), getMapOpcoesSistema());
        r.put(getCacheName(OpcoesValidacao.class), getMapOpcoesValidacao());
        r.put(getCacheName(OpcoesIntegracaoPonto.class), getMapOpcoesIntegracaoPonto());
        r.put(getCacheName(EmpresaRh.class), getMapEmpresaRh());
        r.put(getCacheName(OpcoesCtf.class), getMapOpcoesCtf());
        r.put(getCacheName(ConfigLogUsuarios.class), getMapConfigLogUsuarios());
        r.put(getCacheName(Usuario.class), getMapUsuario());
        r.put(getCacheName(UsuarioBasico.class), getMapUsuarioBasico());
        r.put(getCacheName(OpcoesPesquisaWeb.class), getMapOpcoesPesquisaWeb());
        return r;
    }

    /**
     * Clears a whole cache by simple class name and returns true; for example, "OpcoesVendas"
     * empties every company's sales settings. An unregistered name returns false and changes
     * nothing. Cleared entries reload lazily the next time they are requested.
     */
    @Override
    public boolean reloadCache(String name) {
        Map aux = getAllCachesMap().get(name);
        if (aux != null) {
            aux.clear();
            // Identity comparison against the live log-config map. That map has no load-on-miss
            // path, so after clearing it must be refilled here, or getConfigLogUsuarios would
            // return null for every company.
            if (aux == getMapConfigLogUsuarios()) {
                loadBasicCache();
            }
            return true;
        }
        return false;
    }

    /**
     * Converts the class to its simple name and defers to the String form, so it returns false for
     * classes absent from the registry.
     */
    public boolean reloadCache(Class clazz) {
        return reloadCache(getCacheName(clazz));
    }

    /**
     * Evicts one key; for example, reloadCache(OpcoesVendas.class, 7L) drops company 7's sales
     * settings. It returns true whenever the cache is registered, even if the key was absent.
     * Evicting an Empresa leaves that company's settings entries in place. Unlike the name form,
     * this never calls loadBasicCache, so a company removed from the ConfigLogUsuarios cache stays
     * absent until a reload by name or a full reload.
     */
    public boolean reloadCache(Class clazz, Long id) {
        Map aux = getAllCachesMap().get(getCacheName(clazz));
        if (aux != null) {
            aux.remove(id);
            return true;
        }
        return false;
    }

    /**
     * Overload for non-Long keys. A Long argument binds to the Long form at compile time, though
     * both forms only remove the key. Every registered cache is keyed by Long, because the
     * String-keyed proxy map is not in the registry.
     */
    public boolean reloadCache(Class clazz, Serializable key) {
        Map m = getAllCachesMap().get(getCacheName(clazz));
        if (m != null) {
            m.remove(key);
            return true;
        }
        return false;
    }

    /**
     * Clears every map, including the proxy and OpcoesRH maps that the registry omits, then
     * refills the log configuration. It always returns true. Other caches refill lazily on their
     * next request.
     */
    public boolean reloadCache() {
        getMapGrupoUsuarios().clear();
        // getDTOUserGroup returns mapDTOGrupo, so this clears the permission lists.
        getDTOUserGroup().clear();
        getMapOpcoesCompra().clear();
        getMapEmpresas().clear();
        getMapGrupoEmpresas().clear();
        getMapOpcoesRelacionamento().clear();
        getMapOpcoesLocacao().clear();
        getMapOpcoesFinanceiras().clear();
        getMapOpcoesMobile().clear();
        getMapOpcoesEstoque().clear();
        getMapCertificados().clear();
        getMapWmsOpcoes().clear();
        getMapOpcoesFaturamento().clear();
        getMapOpcoesSistema().clear();
        getMapOpcoesValidacao().clear();
        getMapOpcoesFatNFSe().clear();
        getMapOpcoesTransp().clear();
        getMapOpcoesVendas().clear();
        getMapOpcoesPCP().clear();
        getMapOpcoesManutencEquip().clear();
        getMapOpcoesFatManCTe().clear();
        getMapOpcoesPatrimonio().clear();
        getMapOpcoesGerenciais().clear();
        getMapOpcoesContabeis().clear();
        getMapOpcoesNFCe().clear();
        getMapOpcoesImpostos().clear();
        getMapOpcoesTicketFiscal().clear();
        getMapOpcoesEsocial().clear();
        getMapConfigLogUsuarios().clear();
        getMapOpcoesIntegracaoPonto().clear();
        getMapEmpresaRh().clear();
        getMapOpcoesCtf().clear();
        getMapUsuario().clear();
        getMapUsuarioBasico().clear();
        getMapOpcoesPesquisaWeb().clear();
        getMapProxyEmpresas().clear();
        getMapOpcoesRh().clear();
        // Must run after the clear above, because loadBasicCache only puts entries and never
        // removes stale company ids.
        loadBasicCache();
        return true;
    }

    /**
     * usuario
     */

    @Override
    public Usuario getUsuario(Long idUsuario) {
        // Fast path: a hit returns without taking the xSync lock.
        Usuario found = getMapUsuario().get(idUsuario);
        if (found != null) {
            return found;
        }
        // Loads under the id's string lock and stores whatever getEager returns, null included. No
        // exception is raised here: an unknown user yields null, and since a stored null reads as
        // a miss, the next call loads again.
        xSync.execute(String.valueOf(idUsuario), () -> {
            getMapUsuario().put(idUsuario, getServiceUsuarioImpl().getEager(idUsuario));
        });
        // Read back from the map because execute takes a Runnable, which cannot return the loaded
        // value.
        return getMapUsuario().get(idUsuario);
    }

    @Override
    public UsuarioBasico getUsuarioBasico(Long idUsuario) {
        // Same flow as getUsuario, but against the UsuarioBasico map and service. The two caches
        // fill and evict independently, so one user may be current in one cache and stale in the
        // other.
        UsuarioBasico found = getMapUsuarioBasico().get(idUsuario);
        if (found != null) {
            return found;
        }
        xSync.execute(String.valueOf(idUsuario), () -> {
            getMapUsuarioBasico().put(idUsuario, getServiceUsuarioBasicoImpl().getEager(idUsuario));
        });
        return getMapUsuarioBasico().get(idUsuario);
    }

    /**
     * grupo usuarios
     */

    @Override
    public Grupo getGrupoUsuarios(Long idGrupoUsuario) {
        Grupo found = getMapGrupoUsuarios().get(idGrupoUsuario);
        if (found != null) {
            return found;
        }
        // Uses the group service's plain get, not getEager. An unknown id stores null and returns
        // null without throwing.
        xSync.execute(String.valueOf(idGrupoUsuario), () -> {
            getMapGrupoUsuarios().put(idGrupoUsuario, getServiceGrupoUsuariosImpl().get(idGrupoUsuario));
        });
        return getMapGrupoUsuarios().get(idGrupoUsuario);
    }

    /**
     * Resolves the group first, even when the DTO list is already cached, because the Grupo
     * instance is the lock for building the list. For example, with group 9's list cached, the
     * group is read or loaded, then the cached list is returned.
     */
    public List<DTONodoGrupoList> getGrupoUsuariosPermissionsDTO(Long idGrupoUsuario) {
        Grupo found = getGrupoUsuarios(idGrupoUsuario);
        List<DTONodoGrupoList> data = getDTOUserGroup().get(idGrupoUsuario);
        if (data != null) {
            return data;
        }
        // For an unknown group, an empty list is returned and not cached, so a later call tries
        // again.
        if (found == null) {
            return new LinkedList<>();
        }
        // Builders for the same group are serialized on its cached instance, while different
        // groups build in parallel. The list from getNodosDTO is cached as returned, null
        // included.
        synchronized (found) {
            data = getServiceGrupoUsuariosImpl().getNodosDTO(idGrupoUsuario);
            getDTOUserGroup().put(idGrupoUsuario, data);
        }
        return data;
    }

    /**
     * opcoes sistema
     */

    @Override
    public OpcoesSistema getOpcoesSistema() {
        // Loads without xSync or a monitor. A null from getFirst is stored and returned, and
        // because a null value counts as a miss, the next call asks the service again.
        if (getMapOpcoesSistema().get(getDEFAULT_ID_FAKE()) != null) {
            return getMapOpcoesSistema().get(getDEFAULT_ID_FAKE());
        }
        getMapOpcoesSistema().put(getDEFAULT_ID_FAKE(), getServiceOpcoesSistemaImpl().getFirst());
        return getMapOpcoesSistema().get(getDEFAULT_ID_FAKE());

    }

    @Override
    public OpcoesPesquisaWeb getOpcoesPesquisaWeb() {
        // Same single-entry pattern as getOpcoesSistema, keyed by DEFAULT_ID_FAKE in its own map.
        if (getMapOpcoesPesquisaWeb().get(getDEFAULT_ID_FAKE()) != null) {
            return getMapOpcoesPesquisaWeb().get(getDEFAULT_ID_FAKE());
        }
        getMapOpcoesPesquisaWeb().put(getDEFAULT_ID_FAKE(), getServiceOpcoesPesquisaWebImpl().getFirst());
        return getMapOpcoesPesquisaWeb().get(getDEFAULT_ID_FAKE());

    }

    /**
     * opcoes compra
     */

    @Override
    public OpcoesCompraSuprimentos getOpcoesCompraSuprimentos(Empresa empresa) {
        // Overloads that take an entity return null for a null argument and otherwise delegate by
        // its identifier. The Long overloads throw instead of returning null.
        return empresa == null ? null : getOpcoesCompraSuprimentos(empresa.getIdentificador());
    }

    /**
     * Shared per-company pattern. For example, with id 7 not cached, getEmpresa(7) loads the
     * company or throws E.ERP.0049.001. The method then locks that Empresa and asks the service by
     * company id. If nothing exists it throws this method's code; otherwise it caches the record
     * under 7. Because every settings type locks the same company instance, loads of different
     * settings for one company run one at a time.
     */
    public OpcoesCompraSuprimentos getOpcoesCompraSuprimentos(Long idEmpresa) {
        OpcoesCompraSuprimentos found = getMapOpcoesCompra().get(idEmpresa);
        if (found != null) {
            return found;
        }
        // getEmpresa throws for an unknown company rather than returning null.
        Empresa empresa = getEmpresa(idEmpresa);
        if (empresa != null) {
            synchronized (empresa) {
                found = getServiceOpcoesCompraSuprimentosImpl().getByIdEmpresa(idEmpresa);
                // A missing record is not cached, so each later call goes to the service again.
                if (found == null) {
                    throw new ExceptionObjectNotFound(new ExcepCodeDetail(
                            "E.ERP.0804.001", idEmpresa));
                }
                getMapOpcoesCompra().put(idEmpresa, found);
                return found;
            }
        }
        throw new ExceptionObjectNotFound(new ExcepCodeDetail(
                "E.ERP.0804.001", idEmpresa));
    }

    @Override
    public OpcoesRH getOpcoesRH(Empresa empresa) {
        return empresa == null ? null : getOpcoesRH(empresa.getIdentificador());
    }

    /**
     * Cached in mapOpcoesRh, which eviction by name or class cannot reach; only reloadCache()
     * refreshes it. Otherwise it follows the per-company pattern with code E.ERP.2048.001.
     */
    public OpcoesRH getOpcoesRH(Long idEmpresa) {
        OpcoesRH found = getMapOpcoesRh().get(idEmpresa);
        if (found != null) {
            return found;
        }
        Empresa empresa = getEmpresa(idEmpresa);
        if (empresa != null) {
            synchronized (empresa) {
                found = getServiceOpcoesRHImpl().getByIdEmpresa(idEmpresa);
                if (found == null) {
                    throw new ExceptionObjectNotFound(new ExcepCodeDetail(
                            "E.ERP.2048.001", idEmpresa));
                }
                getMapOpcoesRh().put(idEmpresa, found);
                return found;
            }
        }
        throw new ExceptionObjectNotFound(new ExcepCodeDetail(
                "E.ERP.2048.001", idEmpresa));
    }

    /**
     * Single-record settings loaded like getOpcoesSistema. The service comes from
     * getServiceOpcoesValidacaoEmpImpl, which returns ServiceOpcoesValidacaoImpl.
     */
    public OpcoesValidacao getOpcoesValidacao() {
        if (getMapOpcoesValidacao().get(getDEFAULT_ID_FAKE()) != null) {
            return getMapOpcoesValidacao().get(getDEFAULT_ID_FAKE());
        }
        getMapOpcoesValidacao().put(getDEFAULT_ID_FAKE(), getServiceOpcoesValidacaoEmpImpl().getFirst());
        return getMapOpcoesValidacao().get(getDEFAULT_ID_FAKE());
    }

    /**
     * opcoes gerenciais
     */

    @Override
    public OpcoesGerenciais getOpcoesGerenciais(Empresa empresa) {
        return empresa == null ? null : getOpcoesGerenciais(empresa.getIdentificador());
    }

    /**
     * Per-company pattern that loads via the gerenciais service. Code E.ERP.1512.001 covers both a
     * missing record and the final throw.
     */
    public OpcoesGerenciais getOpcoesGerenciais(Long idEmpresa) {
        OpcoesGerenciais found = getMapOpcoesGerenciais().get(idEmpresa);
        if (found != null) {
            return found;
        }
        Empresa empresa = getEmpresa(idEmpresa);
        if (empresa != null) {
            synchronized (empresa) {
                found = getServiceOpcoesGerenciaisImpl().getByIdEmpresa(idEmpresa);
                if (found == null) {
                    throw new ExceptionObjectNotFound(new ExcepCodeDetail(
                            "E.ERP.1512.001", idEmpresa));
                }
                getMapOpcoesGerenciais().put(idEmpresa, found);
                return found;
            }
        }
        throw new ExceptionObjectNotFound(new ExcepCodeDetail(
                "E.ERP.1512.001", idEmpresa));
    }

    /**
     * opcoes faturamento NFSe
     */

    @Override
    public OpcoesFaturamentoNFSe getOpcoesFaturamentoNFSe(Empresa empresa) {
        return empresa == null ? null : getOpcoesFaturamentoNFSe(empresa.getIdentificador());
    }

    /**
     * Stored in mapOpcoesFatNFSe. Its registry name, used for eviction, is OpcoesFaturamentoNFSe.
     */
    public OpcoesFaturamentoNFSe getOpcoesFaturamentoNFSe(Long idEmpresa) {
        OpcoesFaturamentoNFSe found = getMapOpcoesFatNFSe().get(idEmpresa);
        if (found != null) {
            return found;
        }
        Empresa empresa = getEmpresa(idEmpresa);
        if (empresa != null) {
            synchronized (empresa) {
                found = getServiceOpcoesFaturamentoNFSeImpl().getByIdEmpresa(idEmpresa);
                if (found == null) {
                    throw new ExceptionObjectNotFound(new ExcepCodeDetail(
                            "E.ERP.0763.001", idEmpresa));
                }
                getMapOpcoesFatNFSe().put(idEmpresa, found);
                return found;
            }
        }
        throw new ExceptionObjectNotFound(new ExcepCodeDetail(
                "E.ERP.0763.001", idEmpresa));
    }

    /**
     * opcoes faturamento transporte
     */

    @Override
    public OpcoesFaturamentoTransp getOpcoesFaturamentoTransporte(Empresa empresa) {
        return empresa == null ? null : getOpcoesFaturamentoTransporte(empresa.getIdentificador());
    }

    /**
     * Method name says Transporte, the map is mapOpcoesTransp, and the registry name is
     * OpcoesFaturamentoTransp; eviction must use the class or that name.
     */
    public OpcoesFaturamentoTransp getOpcoesFaturamentoTransporte(Long idEmpresa) {
        OpcoesFaturamentoTransp found = getMapOpcoesTransp().get(idEmpresa);
        if (found != null) {
            return found;
        }
        Empresa empresa = getEmpresa(idEmpresa);
        if (empresa != null) {
            synchronized (empresa) {
                found = getServiceOpcoesFaturamentoTranspImpl().getByIdEmpresa(idEmpresa);
                if (found == null) {
                    throw new ExceptionObjectNotFound(new ExcepCodeDetail(
                            "E.ERP.0483.001", idEmpresa));
                }
                getMapOpcoesTransp().put(idEmpresa, found);
                return found;
            }
        }
        throw new ExceptionObjectNotFound(new ExcepCodeDetail(
                "E.ERP.0483.001", idEmpresa));
    }

    /**
     * opcoes vendas
     */

    @Override
    public OpcoesVendas getOpcoesVendas(Empresa empresa) {
        return empresa == null ? null : getOpcoesVendas(empresa.getIdentificador());
    }

    /**
     * Sales settings per company. Code E.ERP.0112.001 is also raised by getOpcoesPCP, so the code
     * alone does not say which settings were missing.
     */
    public OpcoesVendas getOpcoesVendas(Long idEmpresa) {
        OpcoesVendas found = getMapOpcoesVendas().get(idEmpresa);
        if (found != null) {
            return found;
        }
        Empresa empresa = getEmpresa(idEmpresa);
        if (empresa != null) {
            synchronized (empresa) {
                found = getServiceOpcoesVendasImpl().getByIdEmpresa(idEmpresa);
                if (found == null) {
                    throw new ExceptionObjectNotFound(new ExcepCodeDetail(
                            "E.ERP.0112.001", idEmpresa));
                }
                getMapOpcoesVendas().put(idEmpresa, found);
                return found;
            }
        }
        throw new ExceptionObjectNotFound(new ExcepCodeDetail(
                "E.ERP.0112.001", idEmpresa));
    }

    public OpcoesIntegracaoPonto getOpcoesIntegracaoPonto(Empresa empresa) {
        return empresa == null ? null : getOpcoesIntegracaoPonto(empresa.getIdentificador());
    }

    /**
     * Per-company pattern for IntegracaoPonto. Its code E.ERP.1933.001 is also raised by
     * getEmpresaRh.
     */
    public OpcoesIntegracaoPonto getOpcoesIntegracaoPonto(Long idEmpresa) {
        OpcoesIntegracaoPonto found = getMapOpcoesIntegracaoPonto().get(idEmpresa);
        if (found != null) {
            return found;
        }
        Empresa empresa = getEmpresa(idEmpresa);
        if (empresa != null) {
            synchronized (empresa) {
                found = getServiceOpcoesIntegracaoPontoImpl().getByIdEmpresa(idEmpresa);
                if (found == null) {
                    throw new ExceptionObjectNotFound(new ExcepCodeDetail(
                            "E.ERP.1933.001", idEmpresa));
                }
                getMapOpcoesIntegracaoPonto().put(idEmpresa, found);
                return found;
            }
        }
        throw new ExceptionObjectNotFound(new ExcepCodeDetail(
                "E.ERP.1933.001", idEmpresa));
    }

    @Override
    public EmpresaRh getEmpresaRh(Empresa empresa) {
        return empresa == null ? null : getEmpresaRh(empresa.getIdentificador());
    }

    /**
     * Company HR record, cached per company id and registered under the name EmpresaRh. It follows
     * the same lock-on-company loading as the settings getters.
     */
    public EmpresaRh getEmpresaRh(Long idEmpresa) {
        EmpresaRh found = getMapEmpresaRh().get(idEmpresa);
        if (found != null) {
            return found;
        }
        Empresa empresa = getEmpresa(idEmpresa);
        if (empresa != null) {
            synchronized (empresa) {
                found = getServiceEmpresaRhImpl().getByIdEmpresa(idEmpresa);
                if (found == null) {
                    throw new ExceptionObjectNotFound(new ExcepCodeDetail(
                            "E.ERP.1933.001", idEmpresa));
                }
                getMapEmpresaRh().put(idEmpresa, found);
                return found;
            }
        }
        throw new ExceptionObjectNotFound(new ExcepCodeDetail(
                "E.ERP.1933.001", idEmpresa));
    }

    /**
     * opcoes pcp
     */

    @Override
    public OpcoesPCP getOpcoesPCP(Empresa empresa) {
        return empresa == null ? null : getOpcoesPCP(empresa.getIdentificador());
    }

    @Override
    public OpcoesPCP getOpcoesPCP(Long idEmpresa) {
        OpcoesPCP found = getMapOpcoesPCP().get(idEmpresa);
        if (found != null) {
            return found;
        }
        Empresa empresa = getEmpresa(idEmpresa);
        if (empresa != null) {
            synchronized (empresa) {
                found = getServiceOpcoesPCPImpl().getByIdEmpresa(idEmpresa);
                if (found == null) {
                    throw new ExceptionObjectNotFound(new ExcepCodeDetail(
                            "E.ERP.0112.001", idEmpresa));
                }
                getMapOpcoesPCP().put(idEmpresa, found);
                return found;
            }
        }
        throw new ExceptionObjectNotFound(new ExcepCodeDetail(
                "E.ERP.0112.001", idEmpresa));
    }

    /**
     * opcoes manuetencao/equipamento
     */

    @Override
    public OpcoesManutencEquip getOpcoesManutencaoEquip(Empresa empresa) {
        return empresa == null ? null : getOpcoesManutencaoEquip(empresa.getIdentificador());
    }

    /**
     * Maintenance and equipment settings per company, with code E.ERP.0787.001 on a miss. The
     * method name says Manutencao, while the registry name is OpcoesManutencEquip.
     */
    public OpcoesManutencEquip getOpcoesManutencaoEquip(Long idEmpresa) {
        OpcoesManutencEquip found = getMapOpcoesManutencEquip().get(idEmpresa);
        if (found != null) {
            return found;
        }
        Empresa empresa = getEmpresa(idEmpresa);
        if (empresa != null) {
            synchronized (empresa) {
                found = getServiceOpcoesManutencEquipImpl().getByIdEmpresa(idEmpresa);
                if (found == null) {
                    throw new ExceptionObjectNotFound(new ExcepCodeDetail(
                            "E.ERP.0787.001", idEmpresa));
                }
                getMapOpcoesManutencEquip().put(idEmpresa, found);
                return found;
            }
        }
        throw new ExceptionObjectNotFound(new ExcepCodeDetail(
                "E.ERP.0787.001", idEmpresa));
    }


    /**
     * opcoes faturamento manifesto cte
     */

    @Override
    public OpcoesFaturamentoManifestoCte getOpcoesFaturamentoManifestoCte(Empresa empresa) {
        return empresa == null ? null : getOpcoesFaturamentoManifestoCte(empresa.getIdentificador());
    }

    /**
     * Stored in mapOpcoesFatManCTe. Its registry name is OpcoesFaturamentoManifestoCte, and code
     * E.ERP.0931.001 is raised when no record exists.
     */
    public OpcoesFaturamentoManifestoCte getOpcoesFaturamentoManifestoCte(Long idEmpresa) {
        OpcoesFaturamentoManifestoCte found = getMapOpcoesFatManCTe().get(idEmpresa);
        if (found != null) {
            return found;
        }
        Empresa empresa = getEmpresa(idEmpresa);
        if (empresa != null) {
            synchronized (empresa) {
                found = getServiceOpcoesFaturamentoManifestoCteImpl().getByIdEmpresa(idEmpresa);
                if (found == null) {
                    throw new ExceptionObjectNotFound(new ExcepCodeDetail(
                            "E.ERP.0931.001", idEmpresa));
                }
                getMapOpcoesFatManCTe().put(idEmpresa, found);
                return found;
            }
        }
        throw new ExceptionObjectNotFound(new ExcepCodeDetail(
                "E.ERP.0931.001", idEmpresa));
    }

    /**
     * opcoes patrimonio
     */

    @Override
    public OpcoesPatrimonio getOpcoesPatrimonio(Empresa empresa) {
        return empresa == null ? null : getOpcoesPatrimonio(empresa.getIdentificador());
    }

    /**
     * Asset settings per company, with code E.ERP.1122.001 when the service finds none.
     */
    public OpcoesPatrimonio getOpcoesPatrimonio(Long idEmpresa) {
        OpcoesPatrimonio found = getMapOpcoesPatrimonio().get(idEmpresa);
        if (found != null) {
            return found;
        }
        Empresa empresa = getEmpresa(idEmpresa);
        if (empresa != null) {
            synchronized (empresa) {
                found = getServiceOpcoesPatrimonioImpl().getByIdEmpresa(idEmpresa);
                if (found == null) {
                    throw new ExceptionObjectNotFound(new ExcepCodeDetail(
                            "E.ERP.1122.001", idEmpresa));
                }
                getMapOpcoesPatrimonio().put(idEmpresa, found);
                return found;
            }
        }
        throw new ExceptionObjectNotFound(new ExcepCodeDetail(
                "E.ERP.1122.001", idEmpresa));
    }


    @Override
    public OpcoesContabeis getOpcoesContabeisGrEmp(GrupoEmpresa grupoEmpresa) {
        // Group-level accounting settings. A null group gives null; otherwise it delegates by
        // group id.
        return grupoEmpresa == null ? null : getOpcoesContabeisGrEmp(grupoEmpresa.getIdentificador());
    }

    @Override
    public OpcoesContabeis getOpcoesContabeisGrEmp(Empresa empresa) {
        // Finds the accounting settings whose company list contains this company, comparing with
        // ToolMethods.isEquals over a copy of the cached group values. For example, if group 3's
        // cached OpcoesContabeis lists company 7, it returns that object directly. Only when no
        // cached group lists the company does it load by the company's own group. empresa must be
        // non-null, because the fallback dereferences it.
        Collection<OpcoesContabeis> grupos = new LinkedList<>(getMapOpcoesContabeis().values());
        for (OpcoesContabeis op : grupos) {
            Optional<OpcoesContabeisEmp> opEmp = op.getOpcoesEmpresa().stream().filter(i -> ToolMethods.isEquals(i.getEmpresa(), empresa)).findFirst();
            if (opEmp.isPresent()) {
                // A cached group that lists the company wins even if that company's
                // getGrupoEmpresa names a different group.
                return op;
            }
        }
        // Resolves to the GrupoEmpresa overload, so a company without a group yields null rather
        // than an exception.
        return getOpcoesContabeisGrEmp(empresa.getGrupoEmpresa());
    }

    @Override
    public OpcoesContabeis getOpcoesContabeisGrEmp(Long idGrupoEmpresa) {
        // Same pattern as the company settings, but it locks on the cached GrupoEmpresa and loads
        // through findByGrupoEmpresa. getGrupoEmpresa throws E.ERP.0049.001 for an unknown group.
        OpcoesContabeis found = getMapOpcoesContabeis().get(idGrupoEmpresa);
        if (found != null) {
            return found;
        }
        GrupoEmpresa empresa = getGrupoEmpresa(idGrupoEmpresa);
        if (empresa != null) {
            synchronized (empresa) {
                found = getServiceOpcoesContabeisImpl().findByGrupoEmpresa(idGrupoEmpresa);
                if (found == null) {
                    throw new ExceptionObjectNotFound(new ExcepCodeDetail(
                            "E.ERP.1757.001", idGrupoEmpresa));
                }
                getMapOpcoesContabeis().put(idGrupoEmpresa, found);
                return found;
            }
        }
        throw new ExceptionObjectNotFound(new ExcepCodeDetail(
                "E.ERP.1757.001", idGrupoEmpresa));
    }

    @Override
    public OpcoesContabeisEmp getOpcoesContabeisEmp(Empresa empresa) {
        // Null for a null company; otherwise it goes through the id form, which reloads the
        // company from the cache.
        return empresa == null ? null : getOpcoesContabeisEmp(empresa.getIdentificador());
    }

    /**
     * Derives the company's entry from its group's accounting settings. Nothing is cached per
     * company, so each call reruns the group lookup and the stream filter.
     */
    public OpcoesContabeisEmp getOpcoesContabeisEmp(Long idEmpresa) {
        Empresa empresa = getEmpresa(idEmpresa);
        OpcoesContabeis op = getOpcoesContabeisGrEmp(empresa);
        // A null op, reachable when the company has no group, becomes an empty Optional and leads
        // to the throw below.
        Optional<OpcoesContabeisEmp> found = op == null ? Optional.empty() : op.getOpcoesEmpresa().stream().filter(i -> ToolMethods.isEquals(i.getEmpresa(), empresa)).findFirst();
        if (found.isPresent()) {
            return found.get();
        }
        // The detail carries the Empresa object itself, not its id.
        throw new ExceptionObjectNotFound(new ExcepCodeDetail(
                "E.ERP.1757.001", empresa));
    }

    @Override
    public NFCeOpcoes getOpcoesNFCe(Empresa empresa) {
        return empresa == null ? null : getOpcoesNFCe(empresa.getIdentificador());
    }

    /**
     * NFCe settings per company, stored in mapOpcoesNFCe and registered under the NFCeOpcoes name.
     * Code E.ERP.1784.001 is raised on a miss.
     */
    public NFCeOpcoes getOpcoesNFCe(Long idEmpresa) {
        NFCeOpcoes found = getMapOpcoesNFCe().get(idEmpresa);
        if (found != null) {
            return found;
        }
        Empresa empresa = getEmpresa(idEmpresa);
        if (empresa != null) {
            synchronized (empresa) {
                found = getServiceNFCeOpcoesImpl().getByIdEmpresa(idEmpresa);
                if (found == null) {
                    throw new ExceptionObjectNotFound(new ExcepCodeDetail(
                            "E.ERP.1784.001", idEmpresa));
                }
                getMapOpcoesNFCe().put(idEmpresa, found);
                return found;
            }
        }
        throw new ExceptionObjectNotFound(new ExcepCodeDetail(
                "E.ERP.1784.001", idEmpresa));
    }

    @Override
    public OpcoesImpostos getOpcoesImpostosGrEmpresa(GrupoEmpresa grupoEmpresa) {
        // Group-level tax settings. A null group gives null.
        return grupoEmpresa == null ? null : getOpcoesImpostosGrEmpresa(grupoEmpresa.getIdentificador());
    }

    public OpcoesImpostos getOpcoesImpostosGrEmpresa(Long idGrupoEmpresa) {
        // Lock-on-group loading through findByGrupoEmpresa. The record is cached under the group
        // id, and code E.ERP.1813.001 is raised when none exists.
        OpcoesImpostos found = getMapOpcoesImpostos().get(idGrupoEmpresa);
        if (found != null) {
            return found;
        }
        GrupoEmpresa grupoEmpresa = getGrupoEmpresa(idGrupoEmpresa);
        if (grupoEmpresa != null) {
            synchronized (grupoEmpresa) {
                found = getServiceOpcoesImpostosImpl().findByGrupoEmpresa(idGrupoEmpresa);
                if (found == null) {
                    throw new ExceptionObjectNotFound(new ExcepCodeDetail(
                            "E.ERP.1813.001", idGrupoEmpresa));
                }
                getMapOpcoesImpostos().put(idGrupoEmpresa, found);
                return found;
            }
        }
        throw new ExceptionObjectNotFound(new ExcepCodeDetail(
                "E.ERP.1813.001", idGrupoEmpresa));
    }

    @Override
    public OpcoesImpostosEmp getOpcoesImpostosEmpresa(Empresa grupoEmpresa) {
        // The parameter name says grupoEmpresa, but it is a company; the company-level tax entry
        // is looked up by its id.
        return grupoEmpresa == null ? null : getOpcoesImpostosEmpresa(grupoEmpresa.getIdentificador());
    }

    /**
     * Like getOpcoesContabeisEmp but without the scan step: it always goes through the company's
     * own group, loading it if needed. getEmpresa never returns null here, because it throws for
     * unknown ids.
     */
    public OpcoesImpostosEmp getOpcoesImpostosEmpresa(Long idEmpresa) {
        Empresa empresa = getEmpresa(idEmpresa);
        // Calls the GrupoEmpresa overload, so a company without a group makes op null and the
        // method falls through to the exception.
        OpcoesImpostos op = getOpcoesImpostosGrEmpresa(empresa.getGrupoEmpresa());
        // The list is only searched when TMethods.isWithData accepts it; otherwise the method goes
        // straight to the throw.
        if (op != null && TMethods.isWithData(op.getOpcoesImpostosEmpresas())) {
            Optional<OpcoesImpostosEmp> found = op.getOpcoesImpostosEmpresas()
                    .stream()
                    .filter(i -> ToolMethods.isEquals(i.getEmpresa(), empresa))
                    .findFirst();
            if (found.isPresent()) {
                return found.get();
            }
        }
        // Same code as a missing group record, but the detail is the Empresa object instead of an
        // id.
        throw new ExceptionObjectNotFound(new ExcepCodeDetail(
                "E.ERP.1813.001", empresa));
    }

    @Override
    public OpcoesTicketFiscal getOpcoesTicketFiscal(Empresa empresa) {
        return empresa == null ? null : getOpcoesTicketFiscal(empresa.getIdentificador());
    }

    /**
     * Fiscal ticket settings per company. Code E.ERP.1820.001 is also raised by getOpcoesCtf.
     */
    public OpcoesTicketFiscal getOpcoesTicketFiscal(Long idEmpresa) {
        OpcoesTicketFiscal found = getMapOpcoesTicketFiscal().get(idEmpresa);
        if (found != null) {
            return found;
        }
        Empresa empresa = getEmpresa(idEmpresa);
        if (empresa != null) {
            synchronized (empresa) {
                found = getServiceOpcoesTicketFiscalImpl().getByIdEmpresa(idEmpresa);
                if (found == null) {
                    throw new ExceptionObjectNotFound(new ExcepCodeDetail(
                            "E.ERP.1820.001", idEmpresa));
                }
                getMapOpcoesTicketFiscal().put(idEmpresa, found);
                return found;
            }
        }
        throw new ExceptionObjectNotFound(new ExcepCodeDetail(
                "E.ERP.1820.001", idEmpresa));
    }

    public OpcoesESocial getOpcoesESocial(Empresa empresa) {
        return empresa == null ? null : getOpcoesESocial(empresa.getIdentificador());
    }

    /**
     * eSocial settings per company, stored in mapOpcoesEsocial, with code E.ERP.1660.001 when no
     * record exists.
     */
    public OpcoesESocial getOpcoesESocial(Long idEmpresa) {
        OpcoesESocial found = getMapOpcoesEsocial().get(idEmpresa);
        if (found != null) {
            return found;
        }
        Empresa empresa = getEmpresa(idEmpresa);
        if (empresa != null) {
            synchronized (empresa) {
                found = getServiceOpcoesESocialImpl().getByIdEmpresa(idEmpresa);
                if (found == null) {
                    throw new ExceptionObjectNotFound(new ExcepCodeDetail(
                            "E.ERP.1660.001", idEmpresa));
                }
                getMapOpcoesEsocial().put(idEmpresa, found);
                return found;
            }
        }
        throw new ExceptionObjectNotFound(new ExcepCodeDetail(
                "E.ERP.1660.001", idEmpresa));
    }

    /**
     * opcoes faturamento
     */

    @Override
    public OpcoesFaturamento getOpcoesFaturamento(Empresa empresa) {
        return empresa == null ? null : getOpcoesFaturamento(empresa.getIdentificador());
    }

    /**
     * Billing settings per company, with code E.ERP.0107.001 on a miss.
     */
    public OpcoesFaturamento getOpcoesFaturamento(Long idEmpresa) {
        OpcoesFaturamento found = getMapOpcoesFaturamento().get(idEmpresa);
        if (found != null) {
            return found;
        }
        Empresa empresa = getEmpresa(idEmpresa);
        if (empresa != null) {
            synchronized (empresa) {
                found = getServiceOpcoesFaturamentoImpl().getByIdEmpresa(idEmpresa);
                if (found == null) {
                    throw new ExceptionObjectNotFound(new ExcepCodeDetail(
                            "E.ERP.0107.001", idEmpresa));
                }
                getMapOpcoesFaturamento().put(idEmpresa, found);
                return found;
            }
        }
        throw new ExceptionObjectNotFound(new ExcepCodeDetail(
                "E.ERP.0107.001", idEmpresa));
    }

    /**
     * opcoes locacao
     */

    @Override
    public OpcoesLocacao getOpcoesLocacao(Empresa empresa) {
        return empresa == null ? null : getOpcoesLocacao(empresa.getIdentificador());
    }

    /**
     * Rental settings per company, with code E.ERP.1264.001 when the service finds none.
     */
    public OpcoesLocacao getOpcoesLocacao(Long idEmpresa) {
        OpcoesLocacao found = getMapOpcoesLocacao().get(idEmpresa);
        if (found != null) {
            return found;
        }
        Empresa empresa = getEmpresa(idEmpresa);
        if (empresa != null) {
            synchronized (empresa) {
                found = getServiceOpcoesLocacaoImpl().getByIdEmpresa(idEmpresa);
                if (found == null) {
                    throw new ExceptionObjectNotFound(new ExcepCodeDetail(
                            "E.ERP.1264.001", idEmpresa));
                }
                getMapOpcoesLocacao().put(idEmpresa, found);
                return found;
            }
        }
        throw new ExceptionObjectNotFound(new ExcepCodeDetail(
                "E.ERP.1264.001", idEmpresa));
    }


    /**
     * configuracao certificado
     */

    @Override
    public ConfiguracaoCertificado getConfiguracaoCertificado(Empresa empresa) {
        return empresa == null ? null : getConfiguracaoCertificado(empresa.getIdentificador());
    }

    /**
     * Certificate configuration per company, stored in mapCertificados. Eviction uses the
     * ConfiguracaoCertificado class or name, and code E.ERP.1396.001 is raised on a miss.
     */
    public ConfiguracaoCertificado getConfiguracaoCertificado(Long idEmpresa) {
        ConfiguracaoCertificado found = getMapCertificados().get(idEmpresa);
        if (found != null) {
            return found;
        }
        Empresa empresa = getEmpresa(idEmpresa);
        if (empresa != null) {
            synchronized (empresa) {
                found = getServiceConfiguracaoCertificadoImpl().getByIdEmpresa(idEmpresa);
                if (found == null) {
                    throw new ExceptionObjectNotFound(new ExcepCodeDetail(
                            "E.ERP.1396.001", idEmpresa));
                }
                getMapCertificados().put(idEmpresa, found);
                return found;
            }
        }
        throw new ExceptionObjectNotFound(new ExcepCodeDetail(
                "E.ERP.1396.001", idEmpresa));
    }


    /**
     * WMS opcoes
     */

    @Override
    public WmsOpcoes getWmsOpcoes(Empresa empresa) {
        return empresa == null ? null : getWmsOpcoes(empresa.getIdentificador());
    }

    @Override
    public WmsOpcoes getWmsOpcoes(Long idEmpresa) {
        WmsOpcoes found = getMapWmsOpcoes().get(idEmpresa);
        if (found != null) {
            return found;
        }
        Empresa empresa = getEmpresa(idEmpresa);
        if (empresa != null) {
            synchronized (empresa) {
                found = getServiceWmsOpcoesImpl().getByIdEmpresa(idEmpresa);
                if (found == null) {
                    throw new ExceptionObjectNotFound(new ExcepCodeDetail(
                            "E.ERP.1899.001", idEmpresa));
                }
                getMapWmsOpcoes().put(idEmpresa, found);
                return found;
            }
        }
        throw new ExceptionObjectNotFound(new ExcepCodeDetail(
                "E.ERP.1899.001", idEmpresa));
    }

    /**
     * opcoes financeiras
     */

    @Override
    public OpcoesFinanceiras getOpcoesFinanceiras(Empresa empresa) {
        return empresa == null ? null : getOpcoesFinanceiras(empresa.getIdentificador());
    }

    /**
     * Financial settings per company, with code E.ERP.0701.001 when the service returns null.
     */
    public OpcoesFinanceiras getOpcoesFinanceiras(Long idEmpresa) {
        OpcoesFinanceiras found = getMapOpcoesFinanceiras().get(idEmpresa);
        if (found != null) {
            return found;
        }
        Empresa empresa = getEmpresa(idEmpresa);
        if (empresa != null) {
            synchronized (empresa) {
                found = getServiceOpcoesFinanceirasImpl().getByIdEmpresa(idEmpresa);
                if (found == null) {
                    throw new ExceptionObjectNotFound(new ExcepCodeDetail(
                            "E.ERP.0701.001", idEmpresa));
                }
                getMapOpcoesFinanceiras().put(idEmpresa, found);
                return found;
            }
        }
        throw new ExceptionObjectNotFound(new ExcepCodeDetail(
                "E.ERP.0701.001", idEmpresa));
    }


    /**
     * Empresa
     */

    @Override
    public Proxy getProxy(Empresa empresa, EnumConstTipoProxy tipo) {
        // Null for a null company; otherwise the proxy is resolved by company id and type.
        return empresa == null ? null : getProxy(empresa.getIdentificador(), tipo);
    }

    public Proxy getProxy(Long idEmpresa, EnumConstTipoProxy tipo) {
        // tipo must be non-null, because its enum id is part of the key; for example, 42 and 3
        // give "42|3".
        String key = idEmpresa + "|" + tipo.getEnumId();
        // Uses containsKey rather than a null check, so a null proxy from the service is cached as
        // well. Later calls then return null without asking the service again, until reloadCache()
        // clears the map.
        if (getMapProxyEmpresas().containsKey(key)) {
            return getMapProxyEmpresas().get(key);
        }
        Empresa empresa = getEmpresa(idEmpresa);
        if (empresa != null) {
            // Locks on the company, sharing that monitor with the settings loads. A missing proxy
            // is stored as null and does not raise an exception.
            synchronized (empresa) {
                Proxy found = getServiceProxyImpl().getProxy(idEmpresa, tipo);
                getMapProxyEmpresas().put(key, found);
                return found;
            }
        }
        return null;
    }

    @Override
    public Empresa getEmpresa(Long idEmpresa) {
        // Root of the cache: most per-company loads call this first, and its Empresa instance is
        // their lock.
        Empresa found = getMapEmpresas().get(idEmpresa);
        if (found != null) {
            return found;
        }
        // Loads the eager form under the id string's lock. A null result is stored, and the check
        // below reports it.
        xSync.execute(String.valueOf(idEmpresa), () -> {
            getMapEmpresas().put(idEmpresa, getServiceEmpresaImpl().getEager(idEmpresa));
        });
        found = getMapEmpresas().get(idEmpresa);
        if (found != null) {
            return found;
        }
        // For an unknown company, the exception carries code E.ERP.0049.001 and the id. The stored
        // null stays in the map and counts as a miss on the next call.
        throw new ExceptionObjectNotFound(new ExcepCodeDetail("E.ERP.0049.001", idEmpresa));
    }

    @Override
    public Empresa getEmpresaCnpj(String cnpjEmpresa) {
        // A CNPJ that ToolMethods.isStrWithData rejects returns null with no lookup.
        if (!ToolMethods.isStrWithData(cnpjEmpresa)) {
            return null;
        }
        // Cache hit test by scanning cached companies, since the map is keyed by id and not by
        // CNPJ.
        Empresa found = getEmpresaByCnpj(cnpjEmpresa);
        if (found != null) {
            return found;
        }
        // Locks on the CNPJ text itself. That key differs from the id key that getEmpresa(Long)
        // locks, so a CNPJ load and an id load for the same company can overlap.
        xSync.execute(String.valueOf(cnpjEmpresa), () -> {
            // Resolves the id by CNPJ, then caches the eager form under that id, so that later id
            // lookups hit it too.
            Empresa emp = getServiceEmpresaImpl().findByCnpj(cnpjEmpresa);
            getMapEmpresas().put(emp.getIdentificador(), getServiceEmpresaImpl().getEager(emp.getIdentificador()));
        });
        // Scans again: the company is found only if the eagerly loaded record's CNPJ matches the
        // argument under ToolMethods.isEquals.
        found = getEmpresaByCnpj(cnpjEmpresa);
        if (found != null) {
            return found;
        }
        throw new ExceptionObjectNotFound(new ExcepCodeDetail("E.ERP.0049.001", new String[]{cnpjEmpresa}));
    }

    public GrupoEmpresa getGrupoEmpresa(Long idGrupoEmpresa) {
        // Same load-then-throw flow as getEmpresa, using the group service's plain get and the
        // same error code E.ERP.0049.001.
        GrupoEmpresa found = getMapGrupoEmpresas().get(idGrupoEmpresa);
        if (found != null) {
            return found;
        }
        xSync.execute(String.valueOf(idGrupoEmpresa), () -> {
            getMapGrupoEmpresas().put(idGrupoEmpresa, getServiceGrupoEmpresaImpl().get(idGrupoEmpresa));
        });
        found = getMapGrupoEmpresas().get(idGrupoEmpresa);
        if (found != null) {
            return found;
        }
        throw new ExceptionObjectNotFound(new ExcepCodeDetail("E.ERP.0049.001", idGrupoEmpresa));
    }

    /**
     * Config Log Usuarios
     */

    @Override
    public ConfigLogUsuarios getConfigLogUsuarios(Empresa emp) {
        // A null company gives null.
        if (emp == null) {
            return null;
        }
        // No load on a miss: a company absent from loadBasicCache's data yields null.
        ConfigLogUsuarios found = getMapConfigLogUsuarios().get(emp.getIdentificador());
        return found;
    }

    /**
     * opcoes mobile
     */

    @Override
    public OpcoesMobile getOpcoesMobile(Empresa empresa) {
        return empresa == null ? null : getOpcoesMobile(empresa.getIdentificador());
    }

    public OpcoesMobile getOpcoesMobile(Long idEmpresa) {
        OpcoesMobile found = getMapOpcoesMobile().get(idEmpresa);
        if (found != null) {
            return found;
        }
        Empresa empresa = getEmpresa(idEmpresa);
        if (empresa != null) {
            synchronized (empresa) {
                found = getServiceOpcoesMobileImpl().getByIdEmpresa(idEmpresa);
                if (found == null) {
                    throw new ExceptionObjectNotFound(new ExcepCodeDetail(
                            "E.ERP.1282.001", idEmpresa));
                }
                getMapOpcoesMobile().put(idEmpresa, found);
                return found;
            }
        }
        throw new ExceptionObjectNotFound(new ExcepCodeDetail(
                "E.ERP.1282.001", idEmpresa));
    }

    /**
     * Opcoes Estoque
     */

    @Override
    public OpcoesEstoque getOpcoesEstoque(Empresa empresa) {
        return empresa == null ? null : getOpcoesEstoque(empresa.getIdentificador());
    }

    public OpcoesEstoque getOpcoesEstoque(Long idEmpresa) {
        OpcoesEstoque found = getMapOpcoesEstoque().get(idEmpresa);
        if (found != null) {
            return found;
        }
        Empresa empresa = getEmpresa(idEmpresa);
        if (empresa != null) {
            synchronized (empresa) {
                found = getServiceOpcoesEstoqueImpl().getByIdEmpresa(idEmpresa);
                if (found == null) {
                    throw new ExceptionObjectNotFound(new ExcepCodeDetail(
                            "E.ERP.1796.001", idEmpresa));
                }
                getMapOpcoesEstoque().put(idEmpresa, found);
                return found;
            }
        }
        throw new ExceptionObjectNotFound(new ExcepCodeDetail(
                "E.ERP.1796.001", idEmpresa));
    }

    /**
     * opcoes relacionamento
     */

    @Override
    public OpcoesRelacionamento getOpcoesRelacionamento(Empresa empresa) {
        return empresa == null ? null : getOpcoesRelacionamento(empresa.getIdentificador());
    }

    public OpcoesRelacionamento getOpcoesRelacionamento(Long idEmpresa) {
        OpcoesRelacionamento found = getMapOpcoesRelacionamento().get(idEmpresa);
        if (found != null) {
            return found;
        }
        Empresa empresa = getEmpresa(idEmpresa);
        if (empresa != null) {
            synchronized (empresa) {
                found = getServiceOpcoesRelacionamentoImpl().getByIdEmpresa(idEmpresa);
                if (found == null) {
                    throw new ExceptionObjectNotFound(new ExcepCodeDetail(
                            "E.ERP.0134.001", idEmpresa));
                }
                getMapOpcoesRelacionamento().put(idEmpresa, found);
                return found;
            }
        }
        throw new ExceptionObjectNotFound(new ExcepCodeDetail(
                "E.ERP.0134.001", idEmpresa));
    }

    /**
     * opcoes ctf
     */

    public OpcoesCtf getOpcoesCtf(Empresa empresa) {
        return empresa == null ? null : getOpcoesCtf(empresa.getIdentificador());
    }

    public OpcoesCtf getOpcoesCtf(Long idEmpresa) {
        OpcoesCtf found = getMapOpcoesCtf().get(idEmpresa);
        if (found != null) {
            return found;
        }
        Empresa empresa = getEmpresa(idEmpresa);
        if (empresa != null) {
            synchronized (empresa) {
                found = getServiceOpcoesCtfImpl().getByIdEmpresa(idEmpresa);
                if (found == null) {
                    throw new ExceptionObjectNotFound(new ExcepCodeDetail(
                            "E.ERP.1820.001", idEmpresa));
                }
                getMapOpcoesCtf().put(idEmpresa, found);
                return found;
            }
        }
        throw new ExceptionObjectNotFound(new ExcepCodeDetail(
                "E.ERP.1820.001", idEmpresa));
    }

    /**
     * GETs
     */

    public Map<Long, Empresa> getMapEmpresas() {
        // Map getters return the live synchronized map. Collections.synchronizedMap requires
        // callers to hold the map's lock while iterating its views, and any put or remove through
        // the returned map changes the cache directly.
        return mapEmpresas;
    }

    public Map<Long, GrupoEmpresa> getMapGrupoEmpresas() {
        return mapGrupoEmpresas;
    }

    public Map<Long, OpcoesCompraSuprimentos> getMapOpcoesCompra() {
        return mapOpcoesCompra;
    }

    public Map<Long, OpcoesFinanceiras> getMapOpcoesFinanceiras() {
        return mapOpcoesFinanceiras;
    }

    public Map<Long, OpcoesMobile> getMapOpcoesMobile() {
        return mapOpcoesMobile;
    }

    public Map<Long, OpcoesEstoque> getMapOpcoesEstoque() {
        return mapOpcoesEstoque;
    }

    public Map<Long, WmsOpcoes> getMapWmsOpcoes() {
        return mapWmsOpcoes;
    }

    public Map<Long, OpcoesFaturamento> getMapOpcoesFaturamento() {
        return mapOpcoesFaturamento;
    }

    public Map<Long, ConfiguracaoCertificado> getMapCertificados() {
        return mapCertificados;
    }

    public Map<Long, OpcoesRelacionamento> getMapOpcoesRelacionamento() {
        return mapOpcoesRelacionamento;
    }

    public Map<Long, OpcoesFaturamentoNFSe> getMapOpcoesFatNFSe() {
        return mapOpcoesFatNFSe;
    }

    public Map<Long, OpcoesFaturamentoTransp> getMapOpcoesTransp() {
        return mapOpcoesTransp;
    }

    public Map<Long, OpcoesVendas> getMapOpcoesVendas() {
        return mapOpcoesVendas;
    }

    public Map<Long, OpcoesPCP> getMapOpcoesPCP() {
        return mapOpcoesPCP;
    }

    public Map<Long, OpcoesManutencEquip> getMapOpcoesManutencEquip() {
        return mapOpcoesManutencEquip;
    }

    /**
     * The single system record sits under DEFAULT_ID_FAKE in this map.
     */
    public Map<Long, OpcoesSistema> getMapOpcoesSistema() {
        return mapOpcoesSistema;
    }

    public Map<Long, OpcoesValidacao> getMapOpcoesValidacao() {
        return mapOpcoesValidacao;
    }

    public Map<Long, OpcoesFaturamentoManifestoCte> getMapOpcoesFatManCTe() {
        return mapOpcoesFatManCTe;
    }

    public Map<Long, OpcoesPatrimonio> getMapOpcoesPatrimonio() {
        return mapOpcoesPatrimonio;
    }

    public Map<Long, OpcoesGerenciais> getMapOpcoesGerenciais() {
        return mapOpcoesGerenciais;
    }

    public Map<Long, OpcoesContabeis> getMapOpcoesContabeis() {
        return mapOpcoesContabeis;
    }

    public Map<Long, NFCeOpcoes> getMapOpcoesNFCe() {
        return mapOpcoesNFCe;
    }

    public Map<Long, OpcoesImpostos> getMapOpcoesImpostos() {
        return mapOpcoesImpostos;
    }

    public Map<Long, OpcoesTicketFiscal> getMapOpcoesTicketFiscal() {
        return mapOpcoesTicketFiscal;
    }

    public Map<Long, OpcoesESocial> getMapOpcoesEsocial() {
        return mapOpcoesEsocial;
    }

    public Map<Long, OpcoesLocacao> getMapOpcoesLocacao() {
        return mapOpcoesLocacao;
    }

    public Map<Long, ConfigLogUsuarios> getMapConfigLogUsuarios() {
        return mapConfigLogUsuarios;
    }

    public Map<Long, OpcoesIntegracaoPonto> getMapOpcoesIntegracaoPonto() {
        return mapOpcoesIntegracaoPonto;
    }

    public Map<Long, EmpresaRh> getMapEmpresaRh() {
        return mapEmpresaRh;
    }

    public Map<Long, OpcoesCtf> getMapOpcoesCtf() {
        return mapOpcoesCtf;
    }

    /**
     * load basic dos caches
     */

    @Override
    public void loadBasicCache() {
        // Puts every configuration under each company id it lists. For example, a config that
        // lists companies 4 and 8 gets two entries pointing at the same object. It never clears
        // the map, so callers that need a fresh state clear it first.
        List<ConfigLogUsuarios> data = getServiceLogUsuarioImpl().findAll();
        for (ConfigLogUsuarios conf : data) {
            // getEmpresas and each entry's getEmpresa must be non-null for this loop.
            for (ConfigLogUsuariosEmpresa confEmp : conf.getEmpresas()) {
                // A company listed by two configurations ends up mapped to whichever one comes
                // later in findAll order.
                getMapConfigLogUsuarios().put(confEmp.getEmpresa().getIdentificador(), conf);
            }
        }
    }

    /**
     * Grupo Usuarios
     */

    public Map<Long, Grupo> getMapGrupoUsuarios() {
        return mapGrupoUsuarios;
    }

    /**
     * Cache name is the simple class name; for example, OpcoesVendas.class gives "OpcoesVendas".
     * The package is ignored.
     */
    private String getCacheName(Class aClass) {
        return aClass.getSimpleName();
    }

    /**
     * Alias of getMapDTOGrupo, so both names read and clear one map.
     */
    public Map<Long, List<DTONodoGrupoList>> getDTOUserGroup() {
        return getMapDTOGrupo();
    }

    /**
     * SERVICEs
     */

    public Map<Long, Usuario> getMapUsuario() {
        return mapUsuario;
    }

    /**
     * Each service getter looks the bean up through Context.get on every call instead of keeping
     * an injected reference.
     */
    public ServiceGrupoUsuariosImpl getServiceGrupoUsuariosImpl() {
        return Context.get(ServiceGrupoUsuariosImpl.class);
    }

    public ServiceUsuarioImpl getServiceUsuarioImpl() {
        return Context.get(ServiceUsuarioImpl.class);
    }

    public ServiceUsuarioBasicoImpl getServiceUsuarioBasicoImpl() {
        return Context.get(ServiceUsuarioBasicoImpl.class);
    }

    public ServiceOpcoesPesquisaWebImpl getServiceOpcoesPesquisaWebImpl() {
        return Context.get(ServiceOpcoesPesquisaWebImpl.class);
    }

    public ServiceOpcoesSistemaImpl getServiceOpcoesSistemaImpl() {
        return Context.get(ServiceOpcoesSistemaImpl.class);
    }

    public ServiceOpcoesCompraSuprimentosImpl getServiceOpcoesCompraSuprimentosImpl() {
        return Context.get(ServiceOpcoesCompraSuprimentosImpl.class);
    }

    public ServiceOpcoesRHImpl getServiceOpcoesRHImpl() {
        return Context.get(ServiceOpcoesRHImpl.class);
    }

    public ServiceOpcoesGerenciaisImpl getServiceOpcoesGerenciaisImpl() {
        return Context.get(ServiceOpcoesGerenciaisImpl.class);
    }

    public ServiceOpcoesFaturamentoNFSeImpl getServiceOpcoesFaturamentoNFSeImpl() {
        return Context.get(ServiceOpcoesFaturamentoNFSeImpl.class);
    }

    public ServiceOpcoesFaturamentoTranspImpl getServiceOpcoesFaturamentoTranspImpl() {
        return Context.get(ServiceOpcoesFaturamentoTranspImpl.class);
    }

    public ServiceOpcoesVendasImpl getServiceOpcoesVendasImpl() {
        return Context.get(ServiceOpcoesVendasImpl.class);
    }

    public ServiceOpcoesPCPImpl getServiceOpcoesPCPImpl() {
        return Context.get(ServiceOpcoesPCPImpl.class);
    }

    public ServiceOpcoesFaturamentoManifestoCteImpl getServiceOpcoesFaturamentoManifestoCteImpl() {
        return Context.get(ServiceOpcoesFaturamentoManifestoCteImpl.class);
    }

    public ServiceOpcoesPatrimonioImpl getServiceOpcoesPatrimonioImpl() {
        return Context.get(ServiceOpcoesPatrimonioImpl.class);
    }

    public ServiceOpcoesContabeisImpl getServiceOpcoesContabeisImpl() {
        return Context.get(ServiceOpcoesContabeisImpl.class);
    }

    public ServiceNFCeOpcoesImpl getServiceNFCeOpcoesImpl() {
        return Context.get(ServiceNFCeOpcoesImpl.class);
    }

    public ServiceOpcoesImpostosImpl getServiceOpcoesImpostosImpl() {
        return Context.get(ServiceOpcoesImpostosImpl.class);
    }

    public ServiceOpcoesTicketFiscalImpl getServiceOpcoesTicketFiscalImpl() {
        return Context.get(ServiceOpcoesTicketFiscalImpl.class);
    }

    public ServiceOpcoesESocialImpl getServiceOpcoesESocialImpl() {
        return Context.get(ServiceOpcoesESocialImpl.class);
    }

    public ServiceOpcoesFaturamentoImpl getServiceOpcoesFaturamentoImpl() {
        return Context.get(ServiceOpcoesFaturamentoImpl.class);
    }

    public ServiceOpcoesLocacaoImpl getServiceOpcoesLocacaoImpl() {
        return Context.get(ServiceOpcoesLocacaoImpl.class);
    }

    public ServiceConfiguracaoCertificadoImpl getServiceConfiguracaoCertificadoImpl() {
        return Context.get(ServiceConfiguracaoCertificadoImpl.class);
    }

    public ServiceOpcoesFinanceirasImpl getServiceOpcoesFinanceirasImpl() {
        return Context.get(ServiceOpcoesFinanceirasImpl.class);
    }

    public ServiceEmpresaImpl getServiceEmpresaImpl() {
        return Context.get(ServiceEmpresaImpl.class);
    }

    public ServiceGrupoEmpresaImpl getServiceGrupoEmpresaImpl() {
        return Context.get(ServiceGrupoEmpresaImpl.class);
    }

    public ServiceProxyImpl getServiceProxyImpl() {
        return Context.get(ServiceProxyImpl.class);
    }

    public ServiceConfigLogUsuariosImpl getServiceLogUsuarioImpl() {
        return Context.get(ServiceConfigLogUsuariosImpl.class);
    }

    public ServiceWmsOpcoesImpl getServiceWmsOpcoesImpl() {
        return Context.get(ServiceWmsOpcoesImpl.class);
    }

    public ServiceOpcoesEstoqueImpl getServiceOpcoesEstoqueImpl() {
        return Context.get(ServiceOpcoesEstoqueImpl.class);
    }

    public ServiceOpcoesRelacionamentoImpl getServiceOpcoesRelacionamentoImpl() {
        return Context.get(ServiceOpcoesRelacionamentoImpl.class);
    }

    public ServiceOpcoesManutencEquipImpl getServiceOpcoesManutencEquipImpl() {
        return Context.get(ServiceOpcoesManutencEquipImpl.class);
    }

    public ServiceOpcoesMobileImpl getServiceOpcoesMobileImpl() {
        return Context.get(ServiceOpcoesMobileImpl.class);
    }

    /**
     * The name ends in EmpImpl, but it returns ServiceOpcoesValidacaoImpl, the system-wide
     * validation service.
     */
    public ServiceOpcoesValidacaoImpl getServiceOpcoesValidacaoEmpImpl() {
        return Context.get(ServiceOpcoesValidacaoImpl.class);
    }

    public ServiceOpcoesIntegracaoPontoImpl getServiceOpcoesIntegracaoPontoImpl() {
        return Context.get(ServiceOpcoesIntegracaoPontoImpl.class);
    }

    public ServiceEmpresaRhImpl getServiceEmpresaRhImpl() {
        return Context.get(ServiceEmpresaRhImpl.class);
    }

    public ServiceOpcoesCtfImpl getServiceOpcoesCtfImpl() {
        return Context.get(ServiceOpcoesCtfImpl.class);
    }

    public Map<Long, List<DTONodoGrupoList>> getMapDTOGrupo() {
        return mapDTOGrupo;
    }

    /**
     * Used as the key in the three single-record maps; it always returns 1L.
     */
    public Long getDEFAULT_ID_FAKE() {
        return DEFAULT_ID_FAKE;
    }

    /**
     * Live proxy map with composite String keys, reachable for eviction only through this getter
     * or reloadCache().
     */
    public Map<String, Proxy> getMapProxyEmpresas() {
        return mapProxyEmpresas;
    }

    public Map<Long, UsuarioBasico> getMapUsuarioBasico() {
        return mapUsuarioBasico;
    }

    public Map<Long, OpcoesPesquisaWeb> getMapOpcoesPesquisaWeb() {
        return mapOpcoesPesquisaWeb;
    }

    /**
     * Live OpcoesRH map. Like the proxy map, it is outside the name-based registry.
     */
    public Map<Long, OpcoesRH> getMapOpcoesRh() {
        return mapOpcoesRh;
    }

    private Empresa getEmpresaByCnpj(String cnpjEmpresa) {
        // Linear scan over the cached companies; returns the first whose CNPJ matches, or null.
        for (Map.Entry<Long, Empresa> entry : new LinkedList<>(getMapEmpresas().entrySet())) {
            // Skips null values left by failed loads. Every cached Empresa must have a non-null
            // getPessoa().getComplemento() chain for the comparison to run.
            if (entry.getValue() != null && ToolMethods.isEquals(entry.getValue().getPessoa().getComplemento().getCnpj(), cnpjEmpresa)) {
                return entry.getValue();
            }
        }
        return null;
    }

}
