/*
 * Single entry point the rest of the app calls for locally stored data. It owns one query object
 * per table and forwards each call to the matching one, adding composition only where several
 * tables are involved. The replace methods clear a table before a bulk insert, so the table ends
 * up holding exactly the given list. The news methods write and clear the news and news-image
 * tables together. The Pas methods assemble a category, item and image tree from three tables,
 * with videos kept and cleared separately.
 */
package com.tallavex.tallavex.database;

import com.tallavex.tallavex.database.dao.AboutUsQueries;
import com.tallavex.tallavex.database.dao.CentroQueries;
import com.tallavex.tallavex.database.dao.CityQueries;
import com.tallavex.tallavex.database.dao.DelegationQueries;
import com.tallavex.tallavex.database.dao.ImgNoticiaQueries;
import com.tallavex.tallavex.database.dao.NoticiasQueries;
import com.tallavex.tallavex.database.dao.PasCategoryQueries;
import com.tallavex.tallavex.database.dao.PasImageItemQueries;
import com.tallavex.tallavex.database.dao.PasItemQueries;
import com.tallavex.tallavex.database.dao.PasVideoQueries;
import com.tallavex.tallavex.database.dao.ProvinceQueries;
import com.tallavex.tallavex.database.dao.RotadorQueries;
import com.tallavex.tallavex.empresaSaludable.ImgNoticia;
import com.tallavex.tallavex.empresaSaludable.Noticia;
import com.tallavex.tallavex.informacion.AboutUs;
import com.tallavex.tallavex.informacion.Delegacion;
import com.tallavex.tallavex.listaCentros.Centro;
import com.tallavex.tallavex.listaCentros.City;
import com.tallavex.tallavex.listaCentros.Province;
import com.tallavex.tallavex.primerosAuxilios.PasCategory;
import com.tallavex.tallavex.primerosAuxilios.PasImageItem;
import com.tallavex.tallavex.primerosAuxilios.PasItem;
import com.tallavex.tallavex.primerosAuxilios.PasVideo;
import com.tallavex.tallavex.ui.Rotador;

import java.util.List;

public class DatabaseQueries {

    /**
     * Shared instance, created on the first getInstance call.
     */
    private static DatabaseQueries databaseQueries;
    private CentroQueries centroQueries;
    private ProvinceQueries provinceQueries;
    private CityQueries cityQueries;
    private DelegationQueries delegationQueries;
    private NoticiasQueries noticiasQueries;
    private ImgNoticiaQueries imgNoticiaQueries;
    private AboutUsQueries aboutUsQueries;
    private RotadorQueries rotadorQueries;
    private PasCategoryQueries pasCategoryQueries;
    private PasItemQueries pasItemQueries;
    private PasImageItemQueries pasImageItemQueries;
    private PasVideoQueries pasVideoQueries;

    /**
     * Each table's query object is built once here and reused for as long as the singleton lives,
     * so every caller works through the same objects.
     */
    private DatabaseQueries() {
        centroQueries = new CentroQueries();
        provinceQueries = new ProvinceQueries();
        cityQueries = new CityQueries();
        delegationQueries = new DelegationQueries();
        noticiasQueries = new NoticiasQueries();
        imgNoticiaQueries = new ImgNoticiaQueries();
        aboutUsQueries = new AboutUsQueries();
        rotadorQueries = new RotadorQueries();
        pasCategoryQueries = new PasCategoryQueries();
        pasItemQueries = new PasItemQueries();
        pasImageItemQueries = new PasImageItemQueries();
        pasVideoQueries = new PasVideoQueries();
    }

    /**
     * Creates the instance on the first call and returns that same instance on every later call.
     */
    public static DatabaseQueries getInstance() {
        if (databaseQueries == null) {
            databaseQueries = new DatabaseQueries();
        }
        return databaseQueries;
    }

    /**
     * Returns whatever int CentroQueries.insert produces; its meaning is defined there.
     */
    public int insertCentro(Centro centro) {
        return centroQueries.insert(centro);
    }

    /**
     * Adds to the rows already present without clearing them; use replaceCentros to swap the
     * table's contents.
     */
    public void insertCentros(List<Centro> centros) {
        centroQueries.insertAll(centros);
    }

    public Centro getCentroById(int idCentro) {
        return centroQueries.getById(idCentro);
    }

    public List<Centro> getAllCentros() {
        return centroQueries.getAll();
    }

    public void deleteCentro(Centro centro) {
        centroQueries.delete(centro);
    }

    public void deleteAllCentros() {
        centroQueries.deleteAll();
    }

    /**
     * Deletes every row and then inserts the list, so earlier downloads are gone rather than mixed
     * in. An empty list leaves the table empty.
     */
    public void replaceCentros(List<Centro> centros) {
        centroQueries.deleteAll();
        centroQueries.insertAll(centros);
    }

    public int insertProvince(Province province) {
        return provinceQueries.insert(province);
    }

    public void insertProvinces(List<Province> provinces) {
        provinceQueries.insertAll(provinces);
    }

    public Province getProvinceById(int provinceId) {
        return provinceQueries.getById(provinceId);
    }

    public List<Province> getAllProvinces() {
        return provinceQueries.getAll();
    }

    public void deleteProvince(Province province) {
        provinceQueries.delete(province);
    }

    public void deleteAllProvinces() {
        provinceQueries.deleteAll();
    }

    /**
     * Same delete-then-insert replacement as replaceCentros, applied to provinces.
     */
    public void replaceProvinces(List<Province> provinces) {
        provinceQueries.deleteAll();
        provinceQueries.insertAll(provinces);
    }

    public int insertCity(City city) {
        return cityQueries.insert(city);
    }

    public void insertCities(List<City> cities) {
        cityQueries.insertAll(cities);
    }

    public City getCityById(int cityId) {
        return cityQueries.getById(cityId);
    }

    /**
     * Returns only the cities whose province id matches, as selected by CityQueries.
     */
    public List<City> getCitiesByIdProvince(int idProvince) {
        return cityQueries.getByIdProvince(idProvince);
    }

    public List<City> getAllCities() {
        return cityQueries.getAll();
    }

    public void deleteCity(City city) {
        cityQueries.delete(city);
    }

    public void deleteAllCities() {
        cityQueries.deleteAll();
    }

    /**
     * Same delete-then-insert replacement as replaceCentros, applied to cities.
     */
    public void replaceCities(List<City> cities) {
        cityQueries.deleteAll();
        cityQueries.insertAll(cities);
    }

    public int insertDelegation(Delegacion delegacion) {
        return delegationQueries.insert(delegacion);
    }

    public void insertDelegations(List<Delegacion> delegacions) {
        delegationQueries.insertAll(delegacions);
    }

    public Delegacion getDelegationById(int delegacionId) {
        return delegationQueries.getById(delegacionId);
    }

    public List<Delegacion> getAllDelegations() {
        return delegationQueries.getAll();
    }

    public void deleteDelegation(Delegacion delegacion) {
        delegationQueries.delete(delegacion);
    }

    public void deleteAllDelegations() {
        delegationQueries.deleteAll();
    }

    /**
     * Same delete-then-insert replacement as replaceCentros, applied to delegations.
     */
    public void replaceDelegations(List<Delegacion> delegaciones) {
        delegationQueries.deleteAll();
        delegationQueries.insertAll(delegaciones);
    }

    /**
     * Row count of the delegations table, as computed by DelegationQueries.
     */
    public int getDelegationsCount() {
        return delegationQueries.getCount();
    }

    public int insertNoticia(Noticia noticia) {
        int idNotice = noticiasQueries.insert(noticia);
        return idNotice;
    }

    /**
     * For each news item, inserts the item row and then each of its images through the image query
     * object. Each image is written exactly as the ImgNoticia object holds it; the id returned by
     * insertNoticia is not applied to it. A null image list on any item throws a
     * NullPointerException midway, after earlier items have been written.
     */
    public void insertAllNoticias(List<Noticia> noticias) {
        for (Noticia noticia: noticias) {
            insertNoticia(noticia);
            for (int i = 0; i < noticia.getImages().size(); i++) {
                imgNoticiaQueries.insert(noticia.getImages().get(i));
            }
        }
    }

    public List<Noticia> getAllNoticias() {
        return noticiasQueries.getAll();
    }

    /**
     * Images linked to one news id; rows for other news items are excluded by the query object.
     */
    public List<ImgNoticia> getAllImagesByNoticia(int idNoticia) {
        return imgNoticiaQueries.getAllByIdNoticia(idNoticia);
    }

    /**
     * Clears both news tables in one call so image rows are not left behind after their news rows
     * are gone.
     */
    public void deleteAllNoticias() {
        noticiasQueries.deleteAll();
        imgNoticiaQueries.deleteAll();
    }

    public void insertAboutUs(AboutUs aboutUs) {
        aboutUsQueries.insert(aboutUs);
    }

    public void insertAllAboutUs(List<AboutUs> aboutUsList) {
        aboutUsQueries.insertAll(aboutUsList);
    }

    public List<AboutUs> getAllAboutUs() {
        return aboutUsQueries.getAll();
    }

    /**
     * Passes the language id straight to AboutUsQueries.getById, the same lookup the other classes
     * use for record ids.
     */
    public AboutUs getAboutUsByLang(int idLang) {
        return aboutUsQueries.getById(idLang);
    }

    public void deleteAllAboutUs() {
        aboutUsQueries.deleteAll();
    }

    public void insertRotador(Rotador rotador) {
        rotadorQueries.insert(rotador);
    }

    public void insertAllRotadores(List<Rotador> rotadorList) {
        rotadorQueries.insertAll(rotadorList);
    }

    public List<Rotador> getAllRotadores() {
        return rotadorQueries.getAll();
    }

    public void deleteAllRotadores() {
        rotadorQueries.deleteAll();
    }

    public void insertPasCategory(PasCategory category) {
        pasCategoryQueries.insert(category);
    }

    public void insertPasItem(PasItem item) {
        pasItemQueries.insert(item);
    }

    public void insertPasImageItem(PasImageItem imageItem) {
        pasImageItemQueries.insert(imageItem);
    }

    public void insertPasVideo(PasVideo video) {
        pasVideoQueries.insert(video);
    }

    /**
     * Clears only the video table; deleteAllPasData does not touch videos.
     */
    public void deleteAllPasVideos() {
        pasVideoQueries.deleteAll();
    }

    /**
     * Clears categories, items and item images together, while the video table is left as it is.
     */
    public void deleteAllPasData() {
        pasCategoryQueries.deleteAll();
        pasItemQueries.deleteAll();
        pasImageItemQueries.deleteAll();
    }

    /**
     * Loads every category, then that category's items, then each item's images, and attaches them
     * with setItems and setImages. The result is one query for the categories, one per category
     * and one per item. For example, 3 categories holding 10 items in all take 1 + 3 + 10 = 14
     * queries. If the category list is empty, no further queries run.
     */
    public List<PasCategory> getAllPasData() {
        List<PasCategory> categories = pasCategoryQueries.getAll();
        for (int i = 0; i < categories.size(); i++) {
            List<PasItem> items = pasItemQueries.getAllByIdCategory(categories.get(i).getId());
            for (int j = 0; j < items.size(); j++) {
                items.get(j).setImages(pasImageItemQueries.getAllByIdItem(items.get(j).getId()));
            }
            categories.get(i).setItems(items);
        }
        return categories;
    }

    /**
     * Fetches one item and attaches its images through a second query. The item's category is not
     * loaded.
     */
    public PasItem getPasItem(int idItem) {
        PasItem item = pasItemQueries.getById(idItem);
        item.setImages(pasImageItemQueries.getAllByIdItem(item.getId()));
        return item;
    }

    /**
     * No items are attached here, unlike getAllPasData, so the category comes back exactly as
     * PasCategoryQueries.getById builds it.
     */
    public PasCategory getCategory(int idCategory) {
        return pasCategoryQueries.getById(idCategory);
    }

    /**
     * Videos are read from their own table and are not attached to any category or item.
     */
    public List<PasVideo> getAllPasVideos() {
        return pasVideoQueries.getAll();
    }
}
