/*
 * Reads user action logs from two log stores and maps them to one web DTO shape, resolving user
 * names and parsing per-field change details along the way. getLogs picks the reader by log
 * version: version 1 converts Log records and their DetalheLog children, and any other version
 * converts LogAcoesUsuario records whose details are a JSON string, repairing the string when it
 * fails to parse. getStats turns aggregated counts into DTOs with entity and operation
 * descriptions and user names. getEntity loads a single entity by class name and id, which the log
 * tree builder uses.
 */
package com.fenrevio.basementorservice.service.impl.logusuario;

import com.fenrevio.basementor.constants.enums.logacoesusuario.EnumConstLogAcoesUsuarioOp;
import com.fenrevio.basementor.constants.enums.logusuarios.EnumConstLogVersaoUsuarios;
import com.fenrevio.basementor.model.vo.Usuario;
import com.fenrevio.basementorexceptions.exceptions.impl.ioexception.ExceptionIO;
import com.fenrevio.basementorexceptions.exceptions.impl.reflection.ExceptionReflection;
import com.fenrevio.basementorexceptions.exceptions.impl.zip.ExceptionZip;
import com.fenrevio.basementorlogacoes.model.DetalheLog;
import com.fenrevio.basementorlogacoes.model.Log;
import com.fenrevio.basementorlogacoes.model.LogAcoesUsuario;
import com.fenrevio.basementorlogacoes.service.impl.logusuario.ServiceLogAcoesUsuarioImpl;
import com.fenrevio.basementorlogacoes.service.interfaces.ServiceLogAcoes;
import com.fenrevio.basementorservice.dao.impl.DaoLogUsuarioImpl;
import com.fenrevio.basementorservice.service.UtilServiceClass;
import com.fenrevio.basementorservice.service.impl.hibernate.ServiceHibernateImpl;
import com.fenrevio.basementorservice.service.impl.usuario.ServiceUsuarioImpl;
import com.fenrevio.basementortools.model.reflection.ClassInfo;
import com.fenrevio.basementortools.tools.json.ToolJson;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.basementortools.tools.string.ToolString;
import com.fenrevio.touchvomodel.vo.logacoesusuario.web.DTOLogAcoesUsuario;
import com.fenrevio.touchvomodel.vo.logacoesusuario.web.DTOLogAcoesUsuarioStat;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Optional;

import org.springframework.stereotype.Service;

@Service
public class ServiceLogUsuarioImpl {

    /**
     * Version 1 log store, read only by getLogsV1.
     */
    final ServiceLogAcoes serviceLogV1;
    /**
     * Version 2 log store, used by getLogsV2 and getStats.
     */
    final ServiceLogAcoesUsuarioImpl serviceLogAcoesV2;
    /**
     * Looks up users to fill in names on log and stat rows.
     */
    final ServiceUsuarioImpl serviceUsuarioImpl;
    final DaoLogUsuarioImpl daoLogUsuario;
    /**
     * Provides the mapped entity classes so that stats can show an entity description.
     */
    final ServiceHibernateImpl serviceHibernateImpl;

    public ServiceLogUsuarioImpl(ServiceLogAcoes serviceLogV1,
                                 ServiceLogAcoesUsuarioImpl serviceLogAcoesV2,
                                 ServiceUsuarioImpl serviceUsuarioImpl,
                                 DaoLogUsuarioImpl daoLogUsuario,
                                 ServiceHibernateImpl serviceHibernateImpl) {
        this.serviceLogV1 = serviceLogV1;
        this.serviceLogAcoesV2 = serviceLogAcoesV2;
        this.serviceUsuarioImpl = serviceUsuarioImpl;
        this.daoLogUsuario = daoLogUsuario;
        this.serviceHibernateImpl = serviceHibernateImpl;
    }

    /**
     * Accepts a class name that Class.forName can load directly, or otherwise the name returned by
     * UtilServiceClass.getFullPathEntity. If the second attempt also fails, its
     * ClassNotFoundException is wrapped in ExceptionReflection.
     */
    public Object getEntity(String entidade, Serializable idObject) throws ExceptionReflection {
        try {
            Class<?> entity;
            try {
                entity = Class.forName(entidade);
            } catch (ClassNotFoundException ex) {
                entidade = UtilServiceClass.getFullPathEntity(entidade);
                entity = Class.forName(entidade);
            }
            // Returns whatever the DAO yields for this class and id.
            return daoLogUsuario.getEntity(entity, idObject);
        } catch (ClassNotFoundException ex) {
            throw new ExceptionReflection(ex);
        }
    }

    public List<DTOLogAcoesUsuario> getLogs(boolean filtrarData, Date dataInicial, Date dataFinal,
                                            boolean filtrarUsuario, Long idUsuario, boolean filtrarRegistro, Long idRegistro,
                                            String path,
                                            EnumConstLogVersaoUsuarios versaoLog) throws ExceptionZip, ExceptionIO {
        // Only LOG_VERSAO_1 reads the old store, and every other constant falls to version 2. A
        // null versaoLog makes the enum switch throw NullPointerException.
        switch (versaoLog) {
            case LOG_VERSAO_1:
                return getLogsV1(filtrarData, dataInicial, dataFinal, filtrarUsuario, idUsuario, filtrarRegistro, idRegistro, path);
            default:
                return getLogsV2(filtrarData, dataInicial, dataFinal, filtrarUsuario, idUsuario, filtrarRegistro, idRegistro, path);
        }
    }

    List<DTOLogAcoesUsuario> getLogsV2(boolean filtrarData, Date dataInicial, Date dataFinal,
                                       boolean filtrarUsuario, Long idUsuario,
                                       boolean filtrarRegistro, Long idRegistro, String path) throws ExceptionZip, ExceptionIO {
        // Strips any package prefix so the store is queried by simple class name. getLogsV1
        // receives the path without this step.
        path = normalizarEntidade(path);
        List<LogAcoesUsuario> logs = serviceLogAcoesV2.getLogs(filtrarData, dataInicial, dataFinal, filtrarUsuario, idUsuario, filtrarRegistro, idRegistro, path);
        List<DTOLogAcoesUsuario> ret = new LinkedList<>();
        // Per-call cache of users by id. A user that is not found is stored as null, which reads
        // back as a miss, so that id is looked up again on every row.
        HashMap<Long, Usuario> cache = new HashMap<>();
        for (LogAcoesUsuario log : logs) {
            DTOLogAcoesUsuario d = new DTOLogAcoesUsuario();
            d.setDataLog(log.getDataLog());
            d.setDescricao(log.getDescricao());
            d.setIdEntidade(log.getIdEntidade());
            d.setIdUsuario(log.getIdUsuario());
            d.setIdentificador(log.getIdentificador());
            d.setPathClass(log.getPathClass());
            d.setTipoOperacaoLog(log.getTipoOperacaoLog());
            ret.add(d);
            Long idUserLog = log.getIdUsuario();
            Usuario u = cache.get(idUserLog);
            if (u == null) {
                u = serviceUsuarioImpl.get(idUserLog);
                cache.put(idUserLog, u);
            }
            if (u != null) {
                // A found user must have a non-null usuarioBasico and pessoa, otherwise this chain
                // throws NullPointerException.
                d.setNomeUsuario(u.getUsuarioBasico().getPessoa().getNome());
                d.setNomeFantasiaUsuario(u.getUsuarioBasico().getPessoa().getNomeFantasia());
            }
            if (log.getDetalhes() != null) {
                String json = log.getDetalhes();
                List<DTOLogAcoesUsuario.DTOLogAcoesUsuarioDet> data;
                // The stored details are first parsed as a JSON list. Any exception triggers one
                // retry on the text returned by corrigirJson, and a failure of that retry
                // propagates out of the method.
                try {
                    data = ToolJson.readJsonList(json, DTOLogAcoesUsuario.DTOLogAcoesUsuarioDet.class);
                } catch (Exception ex) {
                    json = corrigirJson(json);
                    data = ToolJson.readJsonList(json, DTOLogAcoesUsuario.DTOLogAcoesUsuarioDet.class);
                }
                d.setDetalhes(data);
            } else {
                // Missing details become an empty list rather than null.
                d.setDetalhes(new LinkedList<>());
            }
        }
        return ret;
    }

    List<DTOLogAcoesUsuario> getLogsV1(boolean filtrarData, Date dataInicial, Date dataFinal,
                                       boolean filtrarUsuario, Long idUsuario, boolean filtrarRegistro, Long idRegistro,
                                       String path) throws ExceptionZip, ExceptionIO {
        List<Log> logs = serviceLogV1.getLogs(filtrarData, dataInicial, dataFinal, filtrarUsuario, idUsuario, filtrarRegistro, idRegistro, path);
        List<DTOLogAcoesUsuario> ret = new LinkedList<>();

        for (Log log : logs) {
            DTOLogAcoesUsuario d = new DTOLogAcoesUsuario();
            d.setDataLog(log.getDataCadastro());
            d.setDescricao(log.getDescricao());
            // The result of ToolString.onlyNumbers is parsed as a Long. A null or empty result
            // leaves idEntidade null, and a digit string beyond the Long range makes Long.valueOf
            // throw NumberFormatException.
            String idRegistroNumeros = ToolString.onlyNumbers(log.getIdRegistro());
            d.setIdEntidade(idRegistroNumeros == null || idRegistroNumeros.isEmpty() ? null : Long.valueOf(idRegistroNumeros));
            d.setIdUsuario(log.getIdUsuario());
            d.setIdentificador(log.getIdentificador());
            d.setPathClass(log.getPathClass());
            // The operation type is not read from the record, so every version 1 row is marked
            // INDEFINIDO.
            d.setTipoOperacaoLog(EnumConstLogAcoesUsuarioOp.INDEFINIDO.getValue());
            ret.add(d);

            List<DTOLogAcoesUsuario.DTOLogAcoesUsuarioDet> data = new LinkedList<>();
            // getDetalheLogs must not be null, since the for-each throws NullPointerException on a
            // null list.
            for (DetalheLog detalheLog : log.getDetalheLogs()) {
                DTOLogAcoesUsuario.DTOLogAcoesUsuarioDet dlog = new DTOLogAcoesUsuario.DTOLogAcoesUsuarioDet();
                dlog.setField(detalheLog.getDescricao());
                dlog.setValorAnterior(detalheLog.getValorAnterior());
                dlog.setValorAtual(detalheLog.getValor());
                data.add(dlog);
            }
            d.setDetalhes(data);
        }
        return ret;
    }

    /**
     * Extrai os objetos JSON completos de primeiro nivel e os junta em um array.
     */
    public static String corrigirJson(String json) {
        // Null or empty input gives the empty array text.
        if (json == null || json.isEmpty()) {
            return "[]";
        }

        List<String> objetosValidos = new ArrayList<>();
        // nivel counts currently open braces, and inicioObjeto is the index where the open
        // top-level object began, or -1 when none is open.
        int nivel = 0;
        int inicioObjeto = -1;

        for (int i = 0; i < json.length(); i++) {
            char c = json.charAt(i);

            // Braces are counted without regard to quotes, so a brace inside a string value
            // changes the level too.
            if (c == '{') {
                if (nivel == 0) {
                    inicioObjeto = i;
                }
                nivel++;
            } else if (c == '}') {
                // Example: for input [{"a":1},{"b":{"c":2}},{"d": the first object closes at level
                // 0 and is kept, the second rises to level 2 and is kept when it falls back to 0,
                // and the third never closes and is dropped, giving [{"a":1},{"b":{"c":2}}]. The
                // clamp at zero lets a stray closing brace with nothing open pass without
                // capturing anything.
                nivel = Math.max(nivel - 1, 0);
                if (nivel == 0 && inicioObjeto != -1) {
                    String obj = json.substring(inicioObjeto, i + 1);
                    objetosValidos.add(obj);
                    inicioObjeto = -1;
                }
            }
        }

        StringBuilder resultado = new StringBuilder();
        resultado.append("[");
        // Objects are joined with commas. When no complete object was found, the result is the
        // empty array text.
        for (int i = 0; i < objetosValidos.size(); i++) {
            resultado.append(objetosValidos.get(i));
            if (i < objetosValidos.size() - 1) {
                resultado.append(",");
            }
        }
        resultado.append("]");

        return resultado.toString();
    }

    /**
     * The Short filter flags are passed through unchanged, and the entity path is normalized the
     * same way as in getLogsV2.
     */
    public List<DTOLogAcoesUsuarioStat> getStats(Short filtrarData, Date dataInicial, Date dataFinal, Short filtrarUsuario, Long idUsuario, Short filtrarEntidade, String pathEntidade) {
        pathEntidade = normalizarEntidade(pathEntidade);
        List<com.fenrevio.basementorlogacoes.dto.DTOLogAcoesUsuarioStat> logs = serviceLogAcoesV2.getStats(filtrarData, dataInicial, dataFinal, filtrarUsuario, idUsuario, filtrarEntidade, pathEntidade);
        List<DTOLogAcoesUsuarioStat> ret = new LinkedList<>();
        // Loaded once per call and searched for each stat row.
        List<ClassInfo> classes = serviceHibernateImpl.getMappedClassInfo();
        HashMap<Long, String> cache = new HashMap<>();
        for (com.fenrevio.basementorlogacoes.dto.DTOLogAcoesUsuarioStat log : logs) {
            DTOLogAcoesUsuarioStat r = new DTOLogAcoesUsuarioStat();
            r.setQuantidade(log.getQuantidade());
            r.setPathEntidade(log.getPathEntidade());
            // Matches the stored path against each mapped class's simple name, ignoring case. The
            // first match wins, and with no match the description stays unset.
            Optional<ClassInfo> found = classes.stream().filter((i) -> ToolMethods.isEqualsIgnoreCase(i.getSimpleName(), r.getPathEntidade())).findFirst();
            if (found.isPresent()) {
                r.setPathEntidadeDescricao(String.valueOf(found.get().getDescricao()));
            }
            r.setTipoOperacao(log.getTipoOperacao());
            // The description is the toString of the enum constant that
            // EnumConstLogAcoesUsuarioOp.get returns for the stored operation code.
            r.setTipoOperacaoDescricao(EnumConstLogAcoesUsuarioOp.get(r.getTipoOperacao()).toString());
            r.setUsuarioIdentificador(log.getUsuarioIdentificador());
            // Cache of user names by id for this call. An absent or blank entry triggers a lookup.
            String user = cache.get(r.getUsuarioIdentificador());

            if (!ToolMethods.isStrWithData(user)) {
                Usuario usu = serviceUsuarioImpl.getWithCache(r.getUsuarioIdentificador());
                if (usu != null) {
                    user = usu.getUsuarioBasico().getPessoa().getNome();
                } else {
                    // Unknown users get the placeholder NI, which is cached like a real name, so
                    // unlike in getLogsV2 a missing user is looked up only once per call.
                    user = "NI";
                }
                cache.put(r.getUsuarioIdentificador(), user);
            }
            r.setUsuarioNome(user);
            ret.add(r);
        }
        return ret;
    }

    private String normalizarEntidade(String path) {
        // Example: com.x.model.Titulo becomes Titulo. A null or blank path, a path with no dot, or
        // a path whose first dot is at index 0 is returned unchanged.
        if (ToolMethods.isStrWithData(path) && path.indexOf(".") > 0) {
            path = path.substring(path.lastIndexOf(".") + 1);
        }
        return path;
    }
}
