/*
 * Drives agronomic prescriptions through a remote prescription service, using one of two API
 * versions chosen by the config's version string ("v1" or "v2"); any other version raises
 * validation error E.ERP.0094.101. Issuing runs three steps in order: create the prescription
 * header remotely and keep its remote id in codSincronizacao, send each item that has no remote id
 * yet, then finalize the issue and mark it EMITIDA. After every remote step the entity is saved
 * through the prescription or item service, so the returned ids and numbers persist even if a
 * later step fails. Cancelling and both printing methods key off the stored remote id and return
 * early when it is blank.
 */
package com.fenrevio.basementorservice.integracoesterceiros.webreceita.receita;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorStatus;
import com.fenrevio.basementor.constants.enums.configservicosterceiros.EnumConstConfigServicosTerceiros;
import com.fenrevio.basementor.constants.enums.receitaagronomica.EnumConstStatusReceitaAgro;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.ItemReceitaAgronomica;
import com.fenrevio.basementor.model.vo.Pessoa;
import com.fenrevio.basementor.model.vo.ReceitaAgronomica;
import com.fenrevio.basementor.model.vo.UnidadeFatCliente;
import com.fenrevio.basementorclientwebservices.webreceita.v1.WebReceitaConfig;
import com.fenrevio.basementorclientwebservices.webreceita.v1.receita.WebReceitaReceita;
import com.fenrevio.basementorclientwebservices.webreceita.v1.receita.model.DTOReceitaAgro;
import com.fenrevio.basementorclientwebservices.webreceita.v1.receita.model.DTOReceitaAgroEmissao;
import com.fenrevio.basementorclientwebservices.webreceita.v1.receita.model.DTOReceitaAgroEmissaoResult;
import com.fenrevio.basementorclientwebservices.webreceita.v1.receita.model.DTOReceitaAgroItem;
import com.fenrevio.basementorclientwebservices.webreceita.v1.receita.model.DTOReceitaAgroItemResult;
import com.fenrevio.basementorclientwebservices.webreceita.v1.receita.model.DTOReceitaAgroResult;
import com.fenrevio.basementorclientwebservices.webreceita.v1.receita.model.DTOReceitaAgroResultDelete;
import com.fenrevio.basementorclientwebservices.webreceita.v2.receita.WebReceitaReceitaV2;
import com.fenrevio.basementorclientwebservices.webreceita.v2.receita.model.DTOReceitaAgroItemResultV2;
import com.fenrevio.basementorclientwebservices.webreceita.v2.receita.model.DTOReceitaAgroItemV2;
import com.fenrevio.basementorclientwebservices.webreceita.v2.receita.model.DTOReceitaAgroResultV2;
import com.fenrevio.basementorclientwebservices.webreceita.v2.receita.model.DTOReceitaAgroV2;
import com.fenrevio.basementorexceptions.exceptions.impl.ioexception.ExceptionIO;
import com.fenrevio.basementorexceptions.exceptions.impl.validacaodados.ExceptionValidacaoDados;
import com.fenrevio.basementorlogger.TLogger;
import com.fenrevio.basementorservice.integracoesterceiros.webreceita.WebReceitaCliBase;
import com.fenrevio.basementorservice.integracoesterceiros.webreceita.produtor.CliWebReceitaProdutorRuralImpl;
import com.fenrevio.basementorservice.service.impl.receitaagronomica.ServiceItemReceitaAgronomicaImpl;
import com.fenrevio.basementorservice.service.impl.receitaagronomica.ServiceReceitaAgronomicaImpl;
import com.fenrevio.basementortools.tools.file.ToolFile;
import com.fenrevio.basementortools.tools.json.ToolJson;
import com.fenrevio.basementortools.tools.methods.ToolMethods;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Spring bean whose config comes from getConf(), inherited from WebReceitaCliBase; each public
 * method reads it once and passes that same config to every helper it calls.
 */
@Component
public class CliWebReceitaAgronomicaImpl extends WebReceitaCliBase {

    /**
     * Persists the prescription after each remote step, so the saved copy it returns replaces the
     * caller's instance.
     */
    @Autowired
    private ServiceReceitaAgronomicaImpl service;
    /**
     * Persists each item once it has received its remote id.
     */
    @Autowired
    private ServiceItemReceitaAgronomicaImpl serviceItem;
    /**
     * Producer sync client, reached only through registrarCliente.
     */
    @Autowired
    private CliWebReceitaProdutorRuralImpl clienteProdutor;

    /*
     *************************************************************************
     * EMISSÃO
     */
    public ReceitaAgronomica excluirReceita(ReceitaAgronomica vo) throws ExceptionValidacaoDados, ExceptionIO {
        // Cancels the prescription remotely and saves it as CANCELADA; the config is read before
        // the id check, so a missing config fails even for a prescription never sent.
        WebReceitaConfig config = getConf();
        // A blank remote id means the prescription was never sent, so it is returned untouched and
        // nothing is saved.
        if (!ToolMethods.isStrWithData(vo.getCodSincronizacao())) return vo;
        switch (config.getVersao()) {
            case "v1": {
                return cancelarReceitaV1(config, vo);
            }
            case "v2": {
                return cancelarReceitaV2(config,vo);
            }
            // Any version other than v1 or v2 stops here with the service's configuration key as
            // the message argument.
            default: {
                throw new ExceptionValidacaoDados("E.ERP.0094.101", new Object[]{EnumConstConfigServicosTerceiros.WEB_RECEITA_AGRONOMICA.getChave()});
            }
        }
    }

    /**
     * Public entry for issuing; each step returns the saved copy, which feeds the next step.
     */
    public ReceitaAgronomica emitirReceita(ReceitaAgronomica vo) throws ExceptionValidacaoDados, ExceptionIO {
        WebReceitaConfig conf = getConf();
        // Skipped when the header already has a remote id, so retrying after a failed item or
        // finalize step does not create a second remote prescription.
        vo = gerarReceita(vo, conf);
        // Must run after the header step, since every item request carries the header's remote id.
        vo = emitirItens(vo, conf);
        // Runs even when some items were already synced earlier; it needs only the header id.
        vo = emitirFinalizarReceita(vo, conf);
        return vo;
    }

    private UnidadeFatCliente registrarCliente(UnidadeFatCliente unidadeFatCliente, Empresa empresa) throws ExceptionIO, ExceptionValidacaoDados {
        // Returns whatever the producer client gives back for the unit and company.
        return clienteProdutor.sincronizarProdutor(unidadeFatCliente, empresa);
    }

    private ReceitaAgronomica gerarReceita(ReceitaAgronomica vo, WebReceitaConfig config) throws ExceptionIO, ExceptionValidacaoDados {
        // Already-synced header: returned as is, without a remote call or a save.
        if (ToolMethods.isStrWithData(vo.getCodSincronizacao())) return vo;
        switch (config.getVersao()) {
            case "v1": {
                return emitirReceitaV1(config, vo);
            }
            case "v2": {
                return emitirReceitaV2(config, vo);
            }
            default: {
                throw new ExceptionValidacaoDados("E.ERP.0094.101", new Object[]{EnumConstConfigServicosTerceiros.WEB_RECEITA_AGRONOMICA.getChave()});
            }
        }
    }

    /**
     * Downloads the printable prescription and, when available, its attachments as temporary PDF
     * files; v1 has no print and raises E.ERP.0094.102.
     */
    public List<File> imprimirReceita(ReceitaAgronomica vo) throws ExceptionIO, ExceptionValidacaoDados {
        WebReceitaConfig conf = getConf();
        // Returns null, not an empty list, when the prescription was never sent, so callers must
        // check for null.
        if (!ToolMethods.isStrWithData(vo.getCodSincronizacao())) return null;
        switch (conf.getVersao()) {
            case "v1": {
                throw new ExceptionValidacaoDados("E.ERP.0094.102", new Object[]{EnumConstConfigServicosTerceiros.WEB_RECEITA_AGRONOMICA.getChave()});
            }
            case "v2": {
                // Holds one or two files: the prescription first, then the attachments if any were
                // returned.
                List<File> r = new LinkedList<>();
                byte[] ret = new WebReceitaReceitaV2().imprimirReceita(conf, vo.getCodSincronizacao());
                // A new temporary file is created on every call and handed to the caller.
                File f = ToolFile.createTempFile("receita", ".pdf");
                ToolFile.writeBytesOnFile(f, ret);
                r.add(f);
                // Attachments are optional: any failure is logged and swallowed, so the
                // prescription file is still returned.
                try {
                    byte[] ret2 = new WebReceitaReceitaV2().imprimirAnexos(conf, vo.getCodSincronizacao());
                    // A null body means no attachments, and no second file is created.
                    if (ret2 != null) {
                        File f2 = ToolFile.createTempFile("anexos_receita", ".pdf");
                        ToolFile.writeBytesOnFile(f2, ret2);
                        r.add(f2);
                    }
                } catch (Exception ex) {
                    TLogger.get(getClass()).error(ex);
                }
                return r;
            }
            default: {
                throw new ExceptionValidacaoDados("E.ERP.0094.101", new Object[]{EnumConstConfigServicosTerceiros.WEB_RECEITA_AGRONOMICA.getChave()});
            }
        }
    }

    /**
     * Same guards as imprimirReceita, but fetches the digitally signed PDF as a single temporary
     * file.
     */
    public File imprimirReceitaAssDigital(ReceitaAgronomica vo) throws ExceptionIO, ExceptionValidacaoDados {
        WebReceitaConfig conf = getConf();
        // Null when the prescription has no remote id.
        if (!ToolMethods.isStrWithData(vo.getCodSincronizacao())) return null;
        switch (conf.getVersao()) {
            case "v1": {
                throw new ExceptionValidacaoDados("E.ERP.0094.102", new Object[]{EnumConstConfigServicosTerceiros.WEB_RECEITA_AGRONOMICA.getChave()});
            }
            case "v2": {
                byte[] ret = new WebReceitaReceitaV2().imprimirReceitaAssinada(conf, vo.getCodSincronizacao());
                File f = ToolFile.createTempFile("receita", ".pdf");
                ToolFile.writeBytesOnFile(f, ret);
                return f;
            }
            default: {
                throw new ExceptionValidacaoDados("E.ERP.0094.101", new Object[]{EnumConstConfigServicosTerceiros.WEB_RECEITA_AGRONOMICA.getChave()});
            }
        }
    }

    /**
     * Sends each not-yet-synced item and rebuilds the item list from the results, keeping the
     * original order.
     */
    private ReceitaAgronomica emitirItens(ReceitaAgronomica vo, WebReceitaConfig config) throws ExceptionIO, ExceptionValidacaoDados {
        List<ItemReceitaAgronomica> itens = new LinkedList<>();
        // Example: three items where the second already has a remote id; the first and third are
        // sent and saved, the second passes through, and the new list holds three entries in the
        // same order.
        for (ItemReceitaAgronomica aux : vo.getItemReceitaAgronomica()) {
            // Checked per item: with no header id it returns before any item is sent and the
            // original list is kept. With an empty item list the loop never runs and the list is
            // replaced by a new empty one.
            if (!ToolMethods.isStrWithData(vo.getCodSincronizacao())) return vo;
            ItemReceitaAgronomica item = aux;
            switch (config.getVersao()) {
                case "v1": {
                    emitirItemReceitaV1(config, vo, item, itens);
                    break;
                }
                case "v2": {
                    emitirItemReceitaV2(config, vo, item, itens);
                    break;
                }
                default: {
                    throw new ExceptionValidacaoDados("E.ERP.0094.101", new Object[]{EnumConstConfigServicosTerceiros.WEB_RECEITA_AGRONOMICA.getChave()});
                }
            }
        }
        // Replaces the list with the saved instances, including their new remote ids.
        vo.setItemReceitaAgronomica(itens);
        return vo;
    }

    /**
     * Refreshes the stored prescription from the remote service; unlike the other public methods
     * it does not check for a blank remote id first.
     */
    public ReceitaAgronomica consultarReceita(ReceitaAgronomica receita) throws ExceptionIO, ExceptionValidacaoDados {
        WebReceitaConfig conf = getConf();
        switch (conf.getVersao()) {
            case "v1": {
                return consultarReceitaV1(conf, receita);
            }
            case "v2": {
                return consultarReceitaV2(conf,receita);
            }
            default: {
                throw new ExceptionValidacaoDados("E.ERP.0094.101", new Object[]{EnumConstConfigServicosTerceiros.WEB_RECEITA_AGRONOMICA.getChave()});
            }
        }
    }

    private ReceitaAgronomica consultarReceitaV1(WebReceitaConfig conf, ReceitaAgronomica receita) throws ExceptionIO, ExceptionValidacaoDados {
        DTOReceitaAgroEmissaoResult res = new WebReceitaReceita().consultarReceita(conf, receita.getCodSincronizacao());
        // throwError always throws, so setAndSaveReceita runs only on a successful reply.
        if (!ToolMethods.isEquals(res.getStatus(), EnumConstantsMentorStatus.SUCESSO)) throwError(res, null);
        // In v1 a successful consult also marks the prescription EMITIDA.
        return setAndSaveReceita(receita, res);
    }

    private ReceitaAgronomica consultarReceitaV2(WebReceitaConfig conf, ReceitaAgronomica vo) throws ExceptionIO, ExceptionValidacaoDados {
        // The stored remote id is sent as a string here, without conversion.
        DTOReceitaAgroResultV2 res = new WebReceitaReceitaV2().consultarReceita(conf, vo.getCodSincronizacao());
        if (!ToolMethods.isEquals(res.getStatus(), EnumConstantsMentorStatus.SUCESSO)){
            // The v2 consult leaves the status as the caller set it.
            throwError(res, null);
        }
        // Overwrites the stored remote id with the id in the reply, and takes the number the
        // service gave on issuing, before saving.
        vo.setCodSincronizacao(String.valueOf(res.getId()));
        vo.setNrReceita(res.getNumero());
        return service.saveOrUpdate(vo);
    }

    private ReceitaAgronomica emitirFinalizarReceita(ReceitaAgronomica vo, WebReceitaConfig config) throws ExceptionIO, ExceptionValidacaoDados {
        // Final step of issuing, after header and items.
        switch (config.getVersao()) {
            case "v1": {
                return emitirFinalizarReceitaV1(config, vo);
            }
            case "v2": {
                return emitirFinalizarReceitaV2(config, vo);
            }
            default: {
                throw new ExceptionValidacaoDados("E.ERP.0094.101", new Object[]{EnumConstConfigServicosTerceiros.WEB_RECEITA_AGRONOMICA.getChave()});
            }
        }
    }


    /*
     *************************************************************************
     * METODOS AUXILIARES
     */

    private void throwError(Object rec, Object send) throws ExceptionValidacaoDados, ExceptionIO {
        // Builds a single message argument with the reply as JSON and then the request, or "ND"
        // when none was sent; there is no separator between the two parts. Declared void but never
        // returns normally.
        throw new ExceptionValidacaoDados("E.ERP.0094.107", new Object[]{"Retorno: " + ToolJson.toJson(rec) + "Enviado: " + (send != null ? ToolJson.toJson(send) : "ND")});
    }

    /**
     * Shared by v1 consult and finalize: copies the last issued number and the linked ART from the
     * reply, marks it EMITIDA and saves.
     */
    private ReceitaAgronomica setAndSaveReceita(ReceitaAgronomica vo, DTOReceitaAgroEmissaoResult res) {
        vo.setNrReceita(res.getUltimaReceitaEmitida());
        vo.setNrARTVinculada(res.getArtVinculada());
        vo.setStatus(EnumConstStatusReceitaAgro.EMITIDA.getValue());
        return service.saveOrUpdate(vo);
    }


    /*
     *************************************************************************
     * EMITIR RECEITA
     */
    private ReceitaAgronomica emitirReceitaV1(WebReceitaConfig config, ReceitaAgronomica vo) throws ExceptionIO, ExceptionValidacaoDados {
        // Coordinates come from the person of the billing unit.
        Pessoa pessoa = vo.getUnidadeFatCliente().getPessoa();

        DTOReceitaAgro rec = new DTOReceitaAgro();
        rec.setDataAtualizacao(vo.getDataAtualizacao());
        rec.setDataCadastro(vo.getDataCadastro());
        // Only non-zero values are sent, so a zero coordinate is left out of the request.
        if (pessoa.getLatitude() != null && pessoa.getLatitude() != 0) {
            rec.setLatitude(String.valueOf(pessoa.getLatitude()));
        }
        if (pessoa.getLongitude() != null && pessoa.getLongitude() != 0) {
            rec.setLongitude(String.valueOf(pessoa.getLongitude()));
        }
        //agronomo

        DTOReceitaAgro.Agronomo agro = new DTOReceitaAgro.Agronomo();
        // Long.valueOf throws NumberFormatException when the technician's remote id is not
        // numeric, before any request is made.
        agro.setIdAgronomo(Long.valueOf(vo.getTecnicoAgricola().getCodSincronizacao()));
        rec.setAgronomo(agro);

        //produtor rural
        DTOReceitaAgro.ProdutorRural prod = new DTOReceitaAgro.ProdutorRural();
        // In v1 the producer id is the billing unit's own remote id; v2 uses the unit's client for
        // the producer and the unit itself for the property.
        prod.setIdProdutorRural(Long.valueOf(vo.getUnidadeFatCliente().getCodigoSincronizacao()));
        rec.setProdutorRural(prod);

        DTOReceitaAgroResult res = new WebReceitaReceita().inserirReceita(config, rec);
        // On a non-success status the request DTO is included in the error message.
        if (!ToolMethods.isEquals(res.getStatus(), EnumConstantsMentorStatus.SUCESSO)) throwError(res, rec);
        // This id is what gerarReceita later checks to skip re-creation.
        vo.setCodSincronizacao(String.valueOf(res.getSucesso().getIdReceita()));
        return service.saveOrUpdate(vo);
    }

    private ReceitaAgronomica emitirReceitaV2(WebReceitaConfig config, ReceitaAgronomica vo) throws ExceptionValidacaoDados, ExceptionIO {
        // Checked in a fixed order, technician, ART, then CREA; the first one missing raises its
        // own code before anything is sent.
        if(!ToolMethods.isStrWithData(vo.getTecnicoAgricola().getCodSincronizacao())){
            throw new ExceptionValidacaoDados("E.ERP.0094.114", new Object[]{EnumConstConfigServicosTerceiros.WEB_RECEITA_AGRONOMICA.getChave()});
        }

        if(!ToolMethods.isStrWithData(vo.getTecnicoAgricART().getCodSincronizacao())){
            throw new ExceptionValidacaoDados("E.ERP.0094.113", new Object[]{EnumConstConfigServicosTerceiros.WEB_RECEITA_AGRONOMICA.getChave()});
        }

        if(!ToolMethods.isStrWithData(vo.getTecnicoAgricCREA().getCodSincronizacao())){
            throw new ExceptionValidacaoDados("E.ERP.0094.112", new Object[]{EnumConstConfigServicosTerceiros.WEB_RECEITA_AGRONOMICA.getChave()});
        }

        DTOReceitaAgroV2 rec = new DTOReceitaAgroV2();
        rec.setArt(Long.valueOf(vo.getTecnicoAgricART().getCodSincronizacao()));
        rec.setCrea(Long.valueOf(vo.getTecnicoAgricCREA().getCodSincronizacao()));
        rec.setData(vo.getDataCadastro());
        // The company id comes from the config, not from the prescription.
        rec.setEmpresa(Long.valueOf(config.getCodEmpresa()));
        rec.setProdutor(Long.valueOf(vo.getUnidadeFatCliente().getCliente().getCodigoSincronizacao()));
        rec.setProfissional(Long.valueOf(vo.getTecnicoAgricola().getCodSincronizacao()));
        rec.setPropriedade(Long.valueOf(vo.getUnidadeFatCliente().getCodigoSincronizacao()));
        rec.setTalhao(Long.valueOf(vo.getTalhaoPropriedade().getCodigoSincronizacao()));
        // The invoice number and series are sent only when the config's numeroNfe is non-empty;
        // then the prescription's own invoice must be present.
        if (config.getNumeroNfe() != null && !config.getNumeroNfe().isEmpty()) {
            rec.setNumero_nf(vo.getNotaPropria().getNumeroNota().toString());
            rec.setSerie_nf(vo.getNotaPropria().getSerie());
        }
        // The v2 reply status is not checked here; id and number are taken straight from the reply
        // and saved.
        DTOReceitaAgroResultV2 res = new WebReceitaReceitaV2().inserirReceita(config, rec);
        vo.setNrReceita(res.getNumero());
        vo.setCodSincronizacao(String.valueOf(res.getId()));
        return service.saveOrUpdate(vo);
    }

    /*
     *************************************************************************
     * EMITIR ITEM RECEITA
     */

    private void emitirItemReceitaV1(WebReceitaConfig config, ReceitaAgronomica vo, ItemReceitaAgronomica item, List<ItemReceitaAgronomica> itens) throws ExceptionIO, ExceptionValidacaoDados {
        // Items that already have a remote id are kept as they are and not sent again.
        if (!ToolMethods.isStrWithData(item.getCodigoSincronizacao())) {
            DTOReceitaAgroItem it = new DTOReceitaAgroItem();

            it.setAreaAplicacao(item.getAreaAplicacao());

            DTOReceitaAgroItem.Cultura cult = new DTOReceitaAgroItem.Cultura();
            // Each referenced record must already have a numeric remote id, or Long.valueOf fails.
            cult.setIdCultura(Long.valueOf(item.getCultura().getCodSincronizacao()));
            it.setCultura(cult);

            it.setDataAtualizacao(vo.getDataAtualizacao());
            it.setDataCadastro(vo.getDataCadastro());
            it.setDescEquipamentoAplicacao(item.getDescEquipamentoAplicacao());
            it.setDescModoAplicacao(item.getDescModoAplicacao());
            it.setDescRecomendacoes(item.getDescRecomendacoes());
            it.setDose(item.getDose());
            it.setNAplicacoes(item.getNrAplicacoes());
            it.setObs(item.getObservacao());

            DTOReceitaAgroItem.LocalAplicacao localAplicacao = new DTOReceitaAgroItem.LocalAplicacao();
            localAplicacao.setIdLocalAplicacao(Long.valueOf(item.getLocalAplicacaoRecAgro().getCodigoSincronizacao()));
            it.setLocalAplicacao(localAplicacao);

            DTOReceitaAgroItem.Praga praga = new DTOReceitaAgroItem.Praga();
            praga.setIdPragas(Long.valueOf(item.getPragaAlvo().getCodSincronizacao()));
            it.setPraga(praga);

            DTOReceitaAgroItem.Produto produto = new DTOReceitaAgroItem.Produto();
            produto.setIdProduto(Long.valueOf(item.getProduto().getCodSincronizacao()));
            it.setProduto(produto);

            it.setQtdeAdquirir(item.getQuantidadeVendida());

            DTOReceitaAgroItem.Receita receita = new DTOReceitaAgroItem.Receita();
            // Links the item to the header through the header's remote id, set by gerarReceita.
            receita.setIdReceita(Long.valueOf(vo.getCodSincronizacao()));
            it.setReceita(receita);
            it.setVolumeCalda(item.getVolumeCalda());

            DTOReceitaAgroItemResult res = new WebReceitaReceita().inserirItemReceita(config, it);
            // On failure the item is neither saved nor added, and the exception ends the loop in
            // emitirItens.
            if (!ToolMethods.isEquals(res.getStatus(), EnumConstantsMentorStatus.SUCESSO)) throwError(res, it);
            item.setCodigoSincronizacao(String.valueOf(res.getSucesso().getIdItemReceita()));

            // The saved copy, not the original, goes into the rebuilt list.
            item = serviceItem.saveOrUpdate(item);
            itens.add(item);
        } else {
            itens.add(item);
        }
    }

    /**
     * v2 mapping differs from v1: recomendacoes comes from getRecomendacoesAdicionais and
     * precaucoesUso from getDescRecomendacoes.
     */
    private void emitirItemReceitaV2(WebReceitaConfig config, ReceitaAgronomica vo, ItemReceitaAgronomica item, List<ItemReceitaAgronomica> itens) throws ExceptionValidacaoDados, ExceptionIO {
        if (!ToolMethods.isStrWithData(item.getCodigoSincronizacao())) {
            DTOReceitaAgroItemV2 it = new DTOReceitaAgroItemV2();
            it.setArea(item.getAreaAplicacao());
            it.setCalda(item.getVolumeCalda());
            it.setDosagem(item.getDose());
            it.setEquipamentoAplicacao(item.getDescEquipamentoAplicacao());
            it.setIdReceita(Long.valueOf(vo.getCodSincronizacao()));
            it.setIdRelacao(item.getIdRelacao());
            it.setNumeroAplicacoes(item.getNrAplicacoes());
            it.setQuantidade(item.getQuantidadeVendida());
            it.setRecomendacoes(item.getRecomendacoesAdicionais());
            it.setModoAplicacao(item.getDescModoAplicacao());
            it.setPrecaucoesUso(item.getDescRecomendacoes());

            // No status check on the v2 reply; its id is stored directly.
            DTOReceitaAgroItemResultV2 res = new WebReceitaReceitaV2().inserirItemReceita(config, it);
            item.setCodigoSincronizacao(String.valueOf(res.getId()));

            item = serviceItem.saveOrUpdate(item);
            itens.add(item);
        } else {
            // Unchanged pass-through for already-synced items.
            itens.add(item);
        }
    }

    /*
     *************************************************************************
     * EMITIR FINALIZAR RECEITA
     */
    private ReceitaAgronomica emitirFinalizarReceitaV1(WebReceitaConfig conf, ReceitaAgronomica vo) throws ExceptionValidacaoDados, ExceptionIO {
        // v1 finalize sends the issue date and the header's remote id as a string.
        DTOReceitaAgroEmissao emissao = new DTOReceitaAgroEmissao();
        emissao.setDataEmissao(vo.getDataEmissao());
        emissao.setIdReceita(vo.getCodSincronizacao());
        DTOReceitaAgroEmissaoResult res = new WebReceitaReceita().emitirReceita(conf, emissao);
        // On success, number, ART and EMITIDA status are set and saved by setAndSaveReceita.
        if (!ToolMethods.isEquals(res.getStatus(), EnumConstantsMentorStatus.SUCESSO)) throwError(res, null);
        return setAndSaveReceita(vo, res);
    }

    private ReceitaAgronomica emitirFinalizarReceitaV2(WebReceitaConfig config, ReceitaAgronomica vo) throws ExceptionIO, ExceptionValidacaoDados {
        new WebReceitaReceitaV2().emitirReceita(config, vo.getCodSincronizacao());
        // Set before the consult so that the save inside consultarReceitaV2 stores the EMITIDA
        // status.
        vo.setStatus(EnumConstStatusReceitaAgro.EMITIDA.getValue());
        // The issue answers no body; the number it gave is read back with the prescription.
        return consultarReceitaV2(config, vo);
    }


    /*
     *************************************************************************
     * CANCELAR RECEITA
     */
    private ReceitaAgronomica cancelarReceitaV1(WebReceitaConfig config, ReceitaAgronomica vo) throws ExceptionIO, ExceptionValidacaoDados {
        // v1 deletes by numeric id; a non-numeric remote id fails in Long.valueOf.
        DTOReceitaAgroResultDelete res = new WebReceitaReceita().excluirReceita(config, Long.valueOf(vo.getCodSincronizacao()));
        // Status changes to CANCELADA only after a successful reply.
        if (!ToolMethods.isEquals(res.getStatus(), EnumConstantsMentorStatus.SUCESSO)) throwError(res, null);
        vo.setStatus(EnumConstStatusReceitaAgro.CANCELADA.getValue());
        return service.saveOrUpdate(vo);
    }

    private ReceitaAgronomica cancelarReceitaV2(WebReceitaConfig config, ReceitaAgronomica vo) throws ExceptionIO, ExceptionValidacaoDados {
        // The v2 cancel sends the id as a string and reads no reply before marking CANCELADA and
        // saving.
        new WebReceitaReceitaV2().cancelarReceita(config, vo.getCodSincronizacao());
        vo.setStatus(EnumConstStatusReceitaAgro.CANCELADA.getValue());
        return service.saveOrUpdate(vo);
    }


}
