/*
 * Gives a DashboardChooserViewModel its CatalogRepository: injectMembers takes one value from the
 * provider per call, and the static setter writes it into the view model's field.
 */
package com.oracle.obi.viewmodels.account;

import com.oracle.obi.repositories.CatalogRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the one injected field of a DashboardChooserViewModel.
 */
public final class DashboardChooserViewModel_MembersInjector implements MembersInjector<DashboardChooserViewModel> {
  private final Provider<CatalogRepository> catalogRepositoryProvider;

  public DashboardChooserViewModel_MembersInjector(
      Provider<CatalogRepository> catalogRepositoryProvider) {
    this.catalogRepositoryProvider = catalogRepositoryProvider;
  }

  public static MembersInjector<DashboardChooserViewModel> create(
      Provider<CatalogRepository> catalogRepositoryProvider) {
    return new DashboardChooserViewModel_MembersInjector(catalogRepositoryProvider);
  }

  @Override
  public void injectMembers(DashboardChooserViewModel instance) {
    // Provider is queried on every injection.
    injectCatalogRepository(instance, catalogRepositoryProvider.get());
  }

  public static void injectCatalogRepository(
      DashboardChooserViewModel instance, CatalogRepository catalogRepository) {
    // Each injection overwrites the field, so injecting the same view model again replaces the
    // repository it holds.
    instance.catalogRepository = catalogRepository;
  }
}
